package com.brinotia.listen.natives.util;

public class L extends com.brinotia.listen.util.L {
}
