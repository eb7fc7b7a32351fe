package com.brinotia.listen.util;

public interface ConfigRefreshListener {
	void refreshConfig();
}
