package com.brinotia.listen.natives.statistics;

public abstract class CountListener {
    public void onRequestSuccess(AdsCount count) {
    }

    public void onRequestFailure(AdsCount count) {
    }

    public void onShowSuccess(AdsCount count) {
    }

    public void onClick(AdsCount count) {
    }
}
