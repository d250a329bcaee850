package com.oblatia.framework.ui.webview;

import java.io.Serializable;

/**
 * What a web page asks the app to do (mostly to share it), as its JSON gives it: the share's title,
 * text, picture and address, where it was shared from and how it is shown; the result code and
 * message; and the ids of what it names (a topic, a circle, a goods item with its shop, amount,
 * SKU and price in coins).
 */
public class WebViewDO implements Serializable {
    private String title;
    private String content;
    private String image_url;
    private String url;
    private Object object;
    private String item_id;
    private int id;
    private int code;
    private String message;
    private String type;
    private int category;
    private int shop_type;
    private int quantity;
    private String sku_id;
    private int coin_amount;
    private int b_count;
    private String product_id;
    private String currency_task_id;
    private String location;
    private String currentWebViewUrl;
    private String minProgramUserName;
    private String minProgramPath;
    private boolean white;
    private String uri;
    private boolean showDynamic;
    private boolean noStatusBar;
    private int mediaType;
    private boolean listenShare;
    private boolean showCopyLinks;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getShop_type() {
        return shop_type;
    }

    public void setShop_type(int shop_type) {
        this.shop_type = shop_type;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public int getCoin_amount() {
        return coin_amount;
    }

    public void setCoin_amount(int coin_amount) {
        this.coin_amount = coin_amount;
    }

    public int getB_count() {
        return b_count;
    }

    public void setB_count(int b_count) {
        this.b_count = b_count;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getCurrency_task_id() {
        return currency_task_id;
    }

    public void setCurrency_task_id(String currency_task_id) {
        this.currency_task_id = currency_task_id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCurrentWebViewUrl() {
        return currentWebViewUrl;
    }

    public void setCurrentWebViewUrl(String currentWebViewUrl) {
        this.currentWebViewUrl = currentWebViewUrl;
    }

    public String getMinProgramUserName() {
        return minProgramUserName;
    }

    public void setMinProgramUserName(String minProgramUserName) {
        this.minProgramUserName = minProgramUserName;
    }

    public String getMinProgramPath() {
        return minProgramPath;
    }

    public void setMinProgramPath(String minProgramPath) {
        this.minProgramPath = minProgramPath;
    }

    public boolean isWhite() {
        return white;
    }

    public void setWhite(boolean white) {
        this.white = white;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isShowDynamic() {
        return showDynamic;
    }

    public void setShowDynamic(boolean showDynamic) {
        this.showDynamic = showDynamic;
    }

    public boolean isNoStatusBar() {
        return noStatusBar;
    }

    public void setNoStatusBar(boolean noStatusBar) {
        this.noStatusBar = noStatusBar;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isListenShare() {
        return listenShare;
    }

    public void setListenShare(boolean listenShare) {
        this.listenShare = listenShare;
    }

    public boolean isShowCopyLinks() {
        return showCopyLinks;
    }

    public void showCopylinks(boolean show) {
        this.showCopyLinks = show;
    }
}
