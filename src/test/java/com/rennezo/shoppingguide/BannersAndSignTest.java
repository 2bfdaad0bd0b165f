/*
 * Checks the six banner holders, the Xbtj header and footer, and request signing. Each banner pass
 * builds two pages, gives them to a ConvenientBanner with one holder creator, reads the second
 * page's picture back through glideModel, and clicks that page. Every creator's click listener
 * adds to one shared list, which is cleared before each click. The sign test sends one signed
 * request and then a copy whose sign is replaced. It expects status 0 for the first and an HTTP
 * 403 for the copy.
 */
package com.rennezo.shoppingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.dataoke.shoppingguide.app533635.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.rennezo.shoppingguide.adapter.holder.DdqBannerHolder;
import com.rennezo.shoppingguide.adapter.holder.DoubleElevenBannerHolder;
import com.rennezo.shoppingguide.adapter.holder.NewAdBannerHolder;
import com.rennezo.shoppingguide.adapter.holder.RushBuyBannerHolder;
import com.rennezo.shoppingguide.adapter.holder.TodayNewBannerHolder;
import com.rennezo.shoppingguide.adapter.holder.XbtjBannerHolder;
import com.rennezo.shoppingguide.adapter.holder.XbtjFooterVH;
import com.rennezo.shoppingguide.adapter.holder.XbtjHeaderVH;
import com.rennezo.shoppingguide.model.CommonDoubleElevenBean;
import com.rennezo.shoppingguide.model.DdqBannerBean;
import com.rennezo.shoppingguide.model.RushBuyBannerBean;
import com.rennezo.shoppingguide.model.TodayNewBannerBean;
import com.rennezo.shoppingguide.model.db.Ad_Popularize_Data;
import com.rennezo.shoppingguide.net.ApiFactory;
import com.rennezo.shoppingguide.net.ApiParams;
import com.rennezo.shoppingguide.net.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import retrofit2.adapter.rxjava.HttpException;

public class BannersAndSignTest extends AppTestBase {

    /**
     * Takes the banner's first child as the group holding one child per page, so position picks a
     * page in order and imageId picks the image inside that page's layout.
     */
    private static View page(ConvenientBanner<?> banner, int position, int imageId) {
        return ((ViewGroup) banner.getChildAt(0)).getChildAt(position).findViewById(imageId);
    }

    @Test
    public void bannerPagesShowTheirPictureAndReportTheTappedPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Shared by all six creators' listeners; cleared before each click so each loop pass
        // checks only its own tap.
        List<Integer> taps = new ArrayList<>();
        // Index k in creators, beans and keys describes the same banner kind, so the three lists
        // must stay aligned in order and length (six, matching the loop bound).
        List<CBViewHolderCreator<Object>> creators = List.of(
                () -> { DdqBannerHolder h = new DdqBannerHolder(); h.setItemClickListener((v, p) -> taps.add(p)); return h; },
                () -> { RushBuyBannerHolder h = new RushBuyBannerHolder(); h.setItemClickListener((v, p) -> taps.add(p)); return h; },
                () -> { TodayNewBannerHolder h = new TodayNewBannerHolder(); h.setItemClickListener((v, p) -> taps.add(p)); return h; },
                () -> { NewAdBannerHolder h = new NewAdBannerHolder(); h.setItemClickListener((v, p) -> taps.add(p)); return h; },
                () -> { DoubleElevenBannerHolder h = new DoubleElevenBannerHolder(); h.setItemClickListener((v, p) -> taps.add(p)); return h; },
                () -> { XbtjBannerHolder h = new XbtjBannerHolder(); h.setItemClickListener((v, p) -> taps.add(p)); return h; });
        List<Class<?>> beans = List.of(DdqBannerBean.class, RushBuyBannerBean.class, TodayNewBannerBean.class,
                Ad_Popularize_Data.class, CommonDoubleElevenBean.class, String.class);
        // Gives the JSON key each bean reads its picture URL from; the empty entry at index 5 is
        // never read, because that holder takes plain strings.
        List<String> keys = List.of("url", "url", "image", "img_url", "image", "");
        for (int k = 0; k < 6; k++) {
            List<Object> pages = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                String url = "http://img/" + k + "_" + i + ".png";
                pages.add(k == 5 ? url : new Gson().fromJson("{" + keys.get(k) + ":'" + url + "'}", beans.get(k)));
            }
            ConvenientBanner<Object> banner = new ConvenientBanner<>(host);
            host.setContentView(banner);
            banner.setPages(creators.get(k), pages);
            // The Xbtj holder's layout uses a different image id from the five others.
            int imageId = k == 5 ? R.id.img_banner_xbtj : R.id.img_new_banner;
            assertEquals("http://img/" + k + "_1.png", glideModel(page(banner, 1, imageId)));
            taps.clear();
            page(banner, 1, imageId).performClick();
            // The bean class name is the failure message, so a failure names the holder; the
            // listener must report exactly position 1, the page clicked.
            assertEquals(beans.get(k).getName(), List.of(1), taps);
        }
    }

    @Test
    public void xbtjBannerLoopsFromTwoPicturesAndTheFooterLoadsYesterday() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        XbtjHeaderVH header = new XbtjHeaderVH(host.getLayoutInflater().inflate(R.layout.item_header_xbtj, null), host);
        header.setBannerData(List.of("http://img/1.png"));
        // XbtjHeaderVH.banner is static, so it is the banner of the header just built; one picture
        // must not loop, and two must.
        assertFalse(XbtjHeaderVH.banner.isCanLoop());
        header.setBannerData(List.of("http://img/1.png", "http://img/2.png"));
        assertTrue(XbtjHeaderVH.banner.isCanLoop());

        // The footer's button only works after bindClick; its click fetches the yesterday list,
        // and the row is expected to hide once that answer is applied.
        new XbtjFooterVH(host.getLayoutInflater().inflate(R.layout.item_footer_xbtj, null), host).bindClick();
        XbtjFooterVH.loadYesterdayButton.performClick();
        waitUntil("the yesterday row hides", () -> XbtjFooterVH.yesterdayLayout.getVisibility() == View.GONE);
        JsonArray names = data.getAsJsonArray("yesterday");
        // The banner must then hold one page per name in the data's yesterday array, and each
        // page's URL is the server base plus img/ plus that name.
        assertEquals(names.size(), ((ViewGroup) XbtjHeaderVH.banner.getChildAt(0)).getChildCount());
        for (int i = 0; i < names.size(); i++) {
            assertEquals(server.baseUrl() + "img/" + names.get(i).getAsString(), glideModel(page(XbtjHeaderVH.banner, i, R.id.img_banner_xbtj)));
        }
    }

    @Test
    public void theStandInAnswersOnlyRequestsWithTheRightSign() {
        ApiService api = ApiFactory.create(server.baseUrl());
        // signParams adds a sign entry computed from the page parameter with the application; a
        // request with it must get status 0.
        Map<String, String> signed = ApiParams.signParams(Map.of("page", "1"), RuntimeEnvironment.getApplication());
        assertEquals(0, api.getTodayClassify(signed).toBlocking().first().getStatus());
        Map<String, String> forged = new HashMap<>(signed);
        // Only the sign entry changes and every other parameter is copied, so the test expects the
        // refusal to depend on the sign alone.
        forged.put("sign", "0".repeat(32));
        // Retrofit's RxJava adapter reports a non-2xx answer as HttpException, and its code()
        // gives the status that is compared.
        assertEquals(403, assertThrows(HttpException.class, () -> api.getTodayClassify(forged).toBlocking().first()).code());
    }
}
