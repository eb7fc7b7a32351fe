/*
 * Parsed form of one configuration: the extra settings, the prioritised rations, the raw content
 * string and a script list. The constructor supplies an empty Extra and an empty ration list, so
 * getExtra and getRations return non-null values unless a setter passes null; mogoJs starts as
 * null.
 */
package com.brinotia.listen.controller.adsmogoconfigsource;

import com.brinotia.listen.model.obj.Extra;
import com.brinotia.listen.model.obj.Ration;

import java.util.ArrayList;
import java.util.List;

/**
 * 来源于附着场景配置文件的数据
 */
public class ListenConfigData {
    private Extra extra = null;
    //广告优先级
    private ArrayList<Ration> rations = null;
    private String contentString = "";
    private List<String> mogoJs = null;
    
    public final ArrayList<Ration> getRations() {
        return rations;
    }

    public final void setExtra(Extra extra) {
        this.extra = extra;
    }
    
    public final void setContentString(String s) {
        this.contentString = s;
    }
    
    public final void setRations(ArrayList<Ration> ration_list) {
        this.rations = ration_list;
    }
    
    public final void setMogoJs(List<String> mogoJs) {
        this.mogoJs = mogoJs;
    }
    
    public final String getContentString() {
        return contentString;
    }

    public final List<String> getMogoJs() {
        return mogoJs;
    }
    public ListenConfigData() {
        extra = new Extra();
        rations = new ArrayList<Ration>();
    }

    public Extra getExtra() {
        return extra;
    }

    // The name the splash clicks use for the browser list (mogoJs).
    public final List<String> getLaunchConfig() {
        return mogoJs;
    }
}
