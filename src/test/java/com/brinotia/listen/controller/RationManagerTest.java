package com.brinotia.listen.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brinotia.listen.adapter2.ActivityLauncher;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigData;
import com.brinotia.listen.model.obj.Ration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cores' ration pick over the SDK's own config beans. */
@RunWith(RobolectricTestRunner.class)
public class RationManagerTest {

    static ListenConfigCenter center(String weights) {
        ListenConfigCenter center = new ListenConfigCenter();
        String[] w = weights.split(",");
        ListenConfigData data = ActivityLauncher.parseConfig("{\"extra\":{\"clk\":0},\"rts\":["
                + "{\"id\":\"a\",\"ty\":1,\"n\":\"a\",\"w\":" + w[0] + ",\"p\":1,\"k\":\"\"},"
                + "{\"id\":\"b\",\"ty\":2,\"n\":\"b\",\"w\":" + w[1] + ",\"p\":2,\"k\":\"\"}]}", "");
        center.adsMogoConfigDataList.setConfigData(data);
        return center;
    }

    @Test
    public void handsBackTheConfigsOwnRationsUntilNoneIsLeft() {
        ListenConfigCenter center = center("0,10");
        RationManager rations = new RationManager(center);
        assertTrue(rations.hasWeight());
        Ration b = center.adsMogoConfigDataList.getCurConfigData().getRations().get(1);
        assertSame(b, rations.getNextRation(true));
        assertSame(center.adsMogoConfigDataList.getCurConfigData().getRations().get(0), rations.getNextRation(false));
        assertNull(rations.getNextRation(false));

        assertFalse(new RationManager(center("0,0")).hasWeight());
    }
}
