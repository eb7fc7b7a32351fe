package com.brinotia.listen.util;

public class ListenLog extends L {
}
