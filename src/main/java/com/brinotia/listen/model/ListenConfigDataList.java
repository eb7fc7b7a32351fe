/*
 * Holds an ordered list of ListenConfigData entries, with each addition going at the end. Plain
 * reads take the last entry, while default mode and getCurConfigData take the first. Replacing
 * clears the list before adding. getCount, setConfigData and updateConfigData forward to
 * getConfigCount, replaceConfigData and addConfigData.
 */
package com.brinotia.listen.model;

import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigData;

import java.util.ArrayList;

public class ListenConfigDataList {

	private ArrayList<ListenConfigData> configs;
	
	private static int defaultIndex = 0;
	
	public ListenConfigDataList(){
		this.configs = new ArrayList<ListenConfigData>();
	}
	
	public final int getConfigCount(){
		if (this.configs == null){
			return 0;
		}else{
			return this.configs.size();
		}
	}
	
	public final ListenConfigData getConfigData(boolean isDefault){
		if (!isDefault){
			if (this.configs == null){
				return null;
			}else{
				// The list must not be empty: size() - 1 is then -1 and get throws
				// IndexOutOfBoundsException.
				return this.configs.get(this.configs.size() - 1);
			}
		}else{
			// Keep only the last entry
			synchronized(this.configs){
				for(; this.configs.size() > 1;){
					this.configs.remove(0);
				}
			}
			// After trimming, index 0 holds the entry that used to be last; an empty list still
			// throws here.
			return this.configs.get(0);
		}
	}
	
	public final boolean addConfigData(ListenConfigData data){
		return this.configs.add(data);
	}
	
	public final boolean replaceConfigData(ListenConfigData data){
		if (configs != null && configs.size() > 0)
			configs.clear();
		return this.configs.add(data);
	}
	
	public ListenConfigData getCurConfigData(){
		ListenConfigData item = null;
		if (this.configs != null){
			int count = this.configs.size();
			// Returns the first entry, or null when the list is empty.
			if (count > 0){
				if(count <= 0){
					item = this.configs.get(count);
				}else{
					item = this.configs.get(0);
				}
			}
		}
		return item;
	}

	public final int getCount(){
		return getConfigCount();
	}

	public final boolean setConfigData(ListenConfigData data){
		return replaceConfigData(data);
	}

	public final boolean updateConfigData(ListenConfigData data){
		return addConfigData(data);
	}
}
