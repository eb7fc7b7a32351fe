package com.brinotia.listen.natives.util;

public class GetUserInfo extends com.brinotia.listen.util.GetUserInfo {
}
