package com.brinotia.listen.controller;

/** The same map as ClickRegistry, under the name ListenS2sVideoAdapter uses. */
public class WebViewClickRegistry extends ClickRegistry {
}
