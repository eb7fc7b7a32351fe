package com.brinotia.listen.controller;

/** The same map as ClickRegistry, under the name BaiDuInterstitialApiAdapter uses. */
public class AdapterRegistry extends ClickRegistry {
}
