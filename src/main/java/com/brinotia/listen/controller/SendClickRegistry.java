package com.brinotia.listen.controller;

/** The same map as AdClickRegistry, under the name ListenS2sVideoAdapter uses. */
public class SendClickRegistry extends AdClickRegistry {
}
