package com.brinotia.listen.model.obj;

public class MobileAdInfo extends BXeXiXJXiXnXgMobile {
}
