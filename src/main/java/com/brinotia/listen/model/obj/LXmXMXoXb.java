package com.brinotia.listen.model.obj;

public class LXmXMXoXb extends AdInfoBean {
}
