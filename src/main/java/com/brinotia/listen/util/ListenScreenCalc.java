package com.brinotia.listen.util;

public class ListenScreenCalc extends com.brinotia.listen.natives.util.ListenScreenCalc {
}
