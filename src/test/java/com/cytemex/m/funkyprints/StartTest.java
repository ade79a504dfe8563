package com.cytemex.m.funkyprints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytemex.m.funkyprints.webservice.api.ApiConfig;
import com.cytemex.m.funkyprints.webservice.api.PrintApiClient;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void clientTalksToStandIn() throws Exception {
        PrintApiClient client = new PrintApiClient();
        assertEquals(server.baseUrl(), ApiConfig.baseUrl);
        final String[] body = new String[1];
        client.basketApi.GetProductInfo("").a(new e.d_2<okhttp3.ac>() {
            public void a(e.b_2<okhttp3.ac> call, e.m<okhttp3.ac> r) { try { body[0] = r.b.string(); } catch (Exception e) { body[0] = e.toString(); } }
            public void a(e.b_2<okhttp3.ac> call, Throwable t) { body[0] = t.toString(); }
        });
        await(() -> body[0] != null);
        assertTrue(body[0], body[0].contains("photo_book"));
        assertTrue(signIn("a@b.example").mToken.length() > 0);
    }
}
