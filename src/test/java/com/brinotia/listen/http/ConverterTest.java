package com.brinotia.listen.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brinotia.listen.model.Lesson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

    @Test
    public void dataArrayBecomesAListOfTheType() {
        ResultObject result = Converter.StringConvertToJson(
                " {\"status\":1,\"message\":\"ok\",\"data\":[{\"id\":7,\"name\":\"A\",\"category\":3}]}", Lesson.class);
        assertEquals(1, result.getStatus());
        Lesson lesson = (Lesson) ((List<?>) result.getObject()).get(0);
        assertEquals(7, lesson.getId());
        assertEquals(3, lesson.getCategory());
    }

    @Test
    public void errorPaths() {
        assertEquals("Network Anomalies", Converter.StringConvertToJson("", Lesson.class).getMessage());
        assertEquals("Get data fail, please check!",
                Converter.StringConvertToJson("{\"status\":1,\"message\":\"x\"}", Lesson.class).getMessage());
        // not an object: a failure with no message, not the catch's "Get data fail"
        assertNull(Converter.StringConvertToJson("[1,2]", Lesson.class).getMessage());
        ResultObject text = Converter.StringConvertToJson("{\"status\":0,\"message\":\"no\",\"data\":\"none\"}", Lesson.class);
        assertEquals("none", text.getObject());
        assertEquals(0, text.getStatus());
    }
}
