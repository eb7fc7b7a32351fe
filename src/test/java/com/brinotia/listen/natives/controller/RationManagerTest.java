package com.brinotia.listen.natives.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brinotia.listen.ads.ListenAdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class RationManagerTest {

    @Test
    public void theFirstTypeLeadsThenOneWeightedPickThenThePriorityWalkUntilNoneIsLeft() {
        RationManager rations = new RationManager(ListenAdHelper.parseConfig("{\"extra\":{\"adn\":1,\"adf\":5,\"clk\":0},\"rts\":["
                + "{\"id\":\"f\",\"ty\":5,\"n\":\"first\",\"w\":10,\"p\":3,\"k\":\"\"},"
                + "{\"id\":\"a\",\"ty\":1,\"n\":\"a\",\"w\":10,\"p\":1,\"k\":\"\"},"
                + "{\"id\":\"b\",\"ty\":2,\"n\":\"b\",\"w\":10,\"p\":2,\"k\":\"\"}]}", "us"));

        assertEquals("f", rations.nextRation(true, false).nid);
        String second = rations.nextRation(false, false).nid;
        String third = rations.nextRation(false, false).nid;
        assertEquals(new HashSet<String>(Arrays.asList("a", "b")), new HashSet<String>(Arrays.asList(second, third)));
        assertNull(rations.nextRation(false, false));
    }
}
