package com.brinotia.listen.http;

/**
 * A converted server answer: status 1 is success, object holds the data.
 */
public class ResultObject {

    private boolean success;
    private int status;
    private String message;
    private Object object;

    public ResultObject() {
    }

    public ResultObject(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
