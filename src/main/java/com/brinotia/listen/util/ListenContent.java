package com.brinotia.listen.util;

public class ListenContent extends com.brinotia.listen.natives.util.ListenContent {
}
