package com.daldalia.mapp.auth.to;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 登录用户的信息；CommonUtils.persistUserInfo 存入、getCurrentUserInfo 读回会话。
 */
public class AuthenticateDataTO implements Serializable {
    private long daren_end_time;
    private int is_live;
    private int email_status;
    private long fans_counts;
    private int fans_cnts;
    private int follow_user_cnts;
    private int share_cnts;
    private int msg_cnt;
    private String access_token;
    private String id;
    private String qq_expires;
    private String qq_openid;
    private String qq_token;
    private String weibo_expires;
    private String weibo_openid;
    private String weibo_token;
    private int daren;
    private String invitation_code;
    private String name;
    private String photo;
    private String remark;
    private String force_bind_msg;
    private int name_edit_status;
    private String nick;
    private String email;
    private int bind_qq;
    private int bind_weixin;
    private int bind_weibo;
    private String mobile_number;
    private String area;
    private String area_id;
    private BigDecimal balance;
    private String error_msg;
    private String logo;
    private boolean is_collected;
    private String type;
    private BigDecimal points;
    private int rebate_counts;
    private BigDecimal rebate;
    private BigDecimal valid_rebate;

    public long getDaren_end_time() {
        return daren_end_time;
    }

    public int getIs_live() {
        return is_live;
    }

    public int getEmail_status() {
        return email_status;
    }

    public long getFans_counts() {
        return fans_counts;
    }

    public int getFans_cnts() {
        return fans_cnts;
    }

    public int getFollow_user_cnts() {
        return follow_user_cnts;
    }

    public int getShare_cnts() {
        return share_cnts;
    }

    public int getMsg_cnt() {
        return msg_cnt;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQq_expires() {
        return qq_expires;
    }

    public void setQq_expires(String qq_expires) {
        this.qq_expires = qq_expires;
    }

    public String getQq_openid() {
        return qq_openid;
    }

    public void setQq_openid(String qq_openid) {
        this.qq_openid = qq_openid;
    }

    public String getQq_token() {
        return qq_token;
    }

    public void setQq_token(String qq_token) {
        this.qq_token = qq_token;
    }

    public String getWeibo_expires() {
        return weibo_expires;
    }

    public void setWeibo_expires(String weibo_expires) {
        this.weibo_expires = weibo_expires;
    }

    public String getWeibo_openid() {
        return weibo_openid;
    }

    public void setWeibo_openid(String weibo_openid) {
        this.weibo_openid = weibo_openid;
    }

    public String getWeibo_token() {
        return weibo_token;
    }

    public void setWeibo_token(String weibo_token) {
        this.weibo_token = weibo_token;
    }

    public int getDaren() {
        return daren;
    }

    public void setDaren(int daren) {
        this.daren = daren;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getForce_bind_msg() {
        return force_bind_msg;
    }

    public int getName_edit_status() {
        return name_edit_status;
    }

    public void setName_edit_status(int name_edit_status) {
        this.name_edit_status = name_edit_status;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getBind_qq() {
        return bind_qq;
    }

    public void setBind_qq(int bind_qq) {
        this.bind_qq = bind_qq;
    }

    public int getBind_weixin() {
        return bind_weixin;
    }

    public void setBind_weixin(int bind_weixin) {
        this.bind_weixin = bind_weixin;
    }

    public int getBind_weibo() {
        return bind_weibo;
    }

    public void setBind_weibo(int bind_weibo) {
        this.bind_weibo = bind_weibo;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isIs_collected() {
        return is_collected;
    }

    public void setIs_collected(boolean is_collected) {
        this.is_collected = is_collected;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BigDecimal getPoints() {
        return points;
    }

    public void setPoints(BigDecimal points) {
        this.points = points;
    }

    public int getRebate_counts() {
        return rebate_counts;
    }

    public void setRebate_counts(int rebate_counts) {
        this.rebate_counts = rebate_counts;
    }

    public BigDecimal getRebate() {
        return rebate;
    }

    public void setRebate(BigDecimal rebate) {
        this.rebate = rebate;
    }

    public BigDecimal getValid_rebate() {
        return valid_rebate;
    }

    public void setValid_rebate(BigDecimal valid_rebate) {
        this.valid_rebate = valid_rebate;
    }
}
