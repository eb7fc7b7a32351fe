package com.brinotia.listen.controller;

/** The same map as ClickRegistry, under the name APIAdapter uses. */
public class ClickAdapterHolder extends ClickRegistry {
}
