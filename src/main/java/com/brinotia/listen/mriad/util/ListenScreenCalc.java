package com.brinotia.listen.mriad.util;

public class ListenScreenCalc extends com.brinotia.listen.natives.util.ListenScreenCalc {
}
