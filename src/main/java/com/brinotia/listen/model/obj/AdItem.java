package com.brinotia.listen.model.obj;

public class AdItem extends AxPxIxAxD {
}
