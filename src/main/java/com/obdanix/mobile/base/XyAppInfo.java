/*
 * Plain holder for the values a partner supplies about a game: a context, partner id, ad mark,
 * game id and package name. Each field has a matching getter and setter with no checks, so any
 * field stays null until it is set.
 */
package com.obdanix.mobile.base;

import android.content.Context;

public class XyAppInfo {
    private Context ctx; // Activity.this
    private String partner_id; // 合作商在平台唯一id

    private String ad_mark; // 备注

    private String game_id; // 唯一id

    private String game_pkg; // 唯一包名

    public String getAd_mark() {
        return ad_mark;
    }

    public Context getCtx() {
        return ctx;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_pkg() {
        return game_pkg;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setAd_mark(String ad_mark) {
        this.ad_mark = ad_mark;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_pkg(String game_pkg) {
        this.game_pkg = game_pkg;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }
}
