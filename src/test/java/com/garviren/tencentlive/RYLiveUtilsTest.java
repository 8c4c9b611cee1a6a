package com.garviren.tencentlive;

import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

public class RYLiveUtilsTest {
    /** These refusals come before any request: the url would not even be built. */
    @Test
    public void checkAuthRefusesWithoutAKeyOrAPackageName() {
        RYLiveUtils utils = RYLiveUtils.getInstance();
        // First a package name with no key, then a key and module with no package name; both
        // refuse.
        assertFalse(utils.checkAuth("/app/live/auth", JSON.parseObject("{\"packageName\":\"galnora.member.com\"}")));
        assertFalse(utils.checkAuth("/app/live/auth", JSON.parseObject("{\"pullKey\":\"k\",\"module\":\"live\"}")));
    }
}
