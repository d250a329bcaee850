/*
 * Fetches item detail, item pictures and collection data, and adds, removes or batch-deletes
 * favorites, each through one EcoHttpManager call. Every public method queues a ThreadUtil task.
 * Its onExcute checks the network, calls the server and parses a String body with the shared Gson
 * into a BaseModel, leaving null when offline, when no String body is parsed or when an exception
 * occurs. onFinish expects that object and calls loadSyccess with the model's data (null for the
 * favorite operations) when the model is non-null with status true, and loadFail otherwise. A null
 * callback is skipped, and exceptions in either step are printed, not thrown.
 */
package com.oblatia.ecomain.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.model.ChannelItemModel;
import com.oblatia.ecomain.model.ChannelItemPicturesModel;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.ecomain.model.CollectionItemModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.List;
import java.util.TreeMap;

public class EcoChannelItemDetailDataManager {
    /**
     * Shared by every loader and built once in the constructor.
     */
    private Gson gson;

    /**
     * Used for the network check, the HTTP calls, task queuing and the load_fail string, and held
     * for the manager's whole lifetime.
     */
    private Context context;

    public EcoChannelItemDetailDataManager(Context context) {
        this.context = context;
        GsonBuilder b = new GsonBuilder();
        // excludeFieldsWithModifiers replaces Gson's default of transient and static, so listing
        // FINAL here also keeps final fields out of parsing.
        b.excludeFieldsWithModifiers(java.lang.reflect.Modifier.FINAL, java.lang.reflect.Modifier.TRANSIENT, java.lang.reflect.Modifier.STATIC);
        gson = b.create();
    }


    /**
     * 加载商品图片详情
     */
    public void loadItemPictures(final TreeMap<String, String> urlparams,
                                 final LoadCallBack<ChannelItemPicturesModel> callback) {

        // onFinish casts its argument to the same BaseModel type onExcute builds, so the two
        // halves must agree on the model type.
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {

                BaseModel<ChannelItemPicturesModel> result = null;
                try {
                    if (NetWorkStatusUtils.isNetworkConnected(context)) {
                        // There is no isSuccess check here, unlike the other loaders: any String
                        // body is parsed, and a non-String result leaves result null.
                        HttpResult httpres = EcoHttpManager.getInstance().getItemPictures(new HttpHelper(), context, urlparams);
                        Object resobj = httpres.getResult();
                        if (resobj instanceof String) {
                            // The anonymous TypeToken subclass keeps the generic argument, so Gson
                            // builds data as a ChannelItemPicturesModel rather than a generic map.
                            result = gson.fromJson((String) resobj, new TypeToken<BaseModel<ChannelItemPicturesModel>>() {
                            }.getType());
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(Object result) {
                try {
                    if (callback != null) {
                        // A parsed model with status false is handled the same as no model, and
                        // both reach loadFail.
                        if (result != null && ((BaseModel<ChannelItemPicturesModel>) result).status) {

                            ChannelItemPicturesModel data = ((BaseModel<ChannelItemPicturesModel>) result).data;

                            callback.loadSyccess(data);

                        } else {
                            // Every failure reports code -1 with the same load_fail text, so
                            // callers cannot tell being offline from a server-side error.
                            callback.loadFail(-1, context.getResources().getString(R.string.load_fail));
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 加载商品详情
     */
    public void loadItemDetail(final TreeMap<String, String> urlparams, final LoadCallBack<ChannelItemModel> callback) {
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {

                BaseModel<ChannelItemModel> result = null;
                try {
                    if (NetWorkStatusUtils.isNetworkConnected(context)) {
                        HttpResult httpres = EcoHttpManager.getInstance().getItemDetail(new HttpHelper(), context, urlparams);
                        // Only a response marked successful is parsed; otherwise result stays null
                        // and onFinish reports loadFail.
                        if (httpres != null && httpres.isSuccess()) {
                            Object resobj = httpres.getResult();
                            if (resobj instanceof String) {
                                result = gson.fromJson((String) resobj, new TypeToken<BaseModel<ChannelItemModel>>() {
                                }.getType());
                            }
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(Object result) {
                try {
                    if (callback != null) {
                        if (result != null && ((BaseModel<ChannelItemModel>) result).status) {

                            ChannelItemModel data = ((BaseModel<ChannelItemModel>) result).data;

                            // data can still be null when the body has status true but no data
                            // field, and it is passed on as is.
                            callback.loadSyccess(data);

                        } else {
                            callback.loadFail(-1, context.getResources().getString(R.string.load_fail));
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 通过链接请求商品详情接口
     */
    public void loadItemByUrl(final String ejfurl, final LoadCallBack<ChannelItemModel> callback) {
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {

                BaseModel<ChannelItemModel> result = null;
                try {
                    if (NetWorkStatusUtils.isNetworkConnected(context)) {
                        // ejfurl is passed to getItemByUrl unchanged; the rest matches
                        // loadItemDetail, producing a ChannelItemModel.
                        HttpResult httpres = EcoHttpManager.getInstance().getItemByUrl(new HttpHelper(), context, ejfurl);
                        if (httpres != null && httpres.isSuccess()) {
                            Object resobj = httpres.getResult();
                            if (resobj instanceof String) {
                                result = gson.fromJson((String) resobj, new TypeToken<BaseModel<ChannelItemModel>>() {
                                }.getType());
                            }
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(Object result) {
                try {
                    if (callback != null) {
                        if (result != null && ((BaseModel<ChannelItemModel>) result).status) {

                            ChannelItemModel data = ((BaseModel<ChannelItemModel>) result).data;

                            callback.loadSyccess(data);

                        } else {
                            callback.loadFail(-1, context.getResources().getString(R.string.load_fail));
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 收藏商品: adds the item (its id) to the user's favorites; the callback hears only whether it
     * worked.
     */
    public void collectItem(final long id, final LoadCallBack<BaseModel> callback) {
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {

                BaseModel result = null;
                try {
                    if (NetWorkStatusUtils.isNetworkConnected(context)) {
                        // The item id is the only input. The body is parsed as a raw BaseModel
                        // because onFinish reads only its status.
                        HttpResult httpres = EcoHttpManager.getInstance().addItemFavorite(new HttpHelper(), context, id);
                        if (httpres != null && httpres.isSuccess()) {
                            Object resobj = httpres.getResult();
                            if (resobj instanceof String) {
                                result = gson.fromJson((String) resobj, new TypeToken<BaseModel>() {
                                }.getType());
                            }
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(Object result) {
                try {
                    if (callback != null) {
                        // The cast only serves to read status; data is not read, which is why
                        // success hands loadSyccess a null.
                        if (result != null && ((BaseModel<ChannelItemModel>) result).status) {

                            callback.loadSyccess(null);

                        } else {
                            callback.loadFail(-1, context.getResources().getString(R.string.load_fail));
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消收藏: removes the item (its id) from the user's favorites; the callback hears only
     * whether it worked.
     */
    public void cancelCollectItem(final long id, final LoadCallBack<BaseModel> callback) {
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {

                BaseModel result = null;
                try {
                    if (NetWorkStatusUtils.isNetworkConnected(context)) {
                        // Mirrors collectItem but calls delItemFavorite; the same status-only
                        // check decides the outcome.
                        HttpResult httpres = EcoHttpManager.getInstance().delItemFavorite(new HttpHelper(), context, id);
                        if (httpres != null && httpres.isSuccess()) {
                            Object resobj = httpres.getResult();
                            if (resobj instanceof String) {
                                result = gson.fromJson((String) resobj, new TypeToken<BaseModel>() {
                                }.getType());
                            }
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(Object result) {
                try {
                    if (callback != null) {
                        if (result != null && ((BaseModel<ChannelItemModel>) result).status) {

                            callback.loadSyccess(null);

                        } else {
                            callback.loadFail(-1, context.getResources().getString(R.string.load_fail));
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除收藏商品
     */
    public void batchDeleteItems(final List<ChannelViewItemModel> detali, final LoadCallBack<BaseModel> callback) {
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {

                BaseModel result = null;
                try {
                    if (NetWorkStatusUtils.isNetworkConnected(context)) {

                        // Joins the item ids for a single delete call. One item gives just its id,
                        // such as 5. With several, each id gets a trailing comma: ids 5 and 7 give
                        // "5,7,". An empty list sends "".
                        StringBuilder idbuilder = new StringBuilder();

                        for (ChannelViewItemModel model : detali) {
                            if (detali.size() == 1) {
                                idbuilder.append(model.item.id);
                            } else {
                                idbuilder.append(model.item.id).append(",");
                            }

                        }

                        // The joined id string is the whole request input; the reply is parsed for
                        // its status only.
                        HttpResult httpres = EcoHttpManager.getInstance().deleteCollectionItems(new HttpHelper(), context, idbuilder.toString());
                        if (httpres != null && httpres.isSuccess()) {
                            Object resobj = httpres.getResult();
                            if (resobj instanceof String) {
                                result = gson.fromJson((String) resobj, new TypeToken<BaseModel>() {
                                }.getType());
                            }
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(Object result) {
                try {
                    if (callback != null) {
                        if (result != null && ((BaseModel<ChannelItemModel>) result).status) {

                            callback.loadSyccess(null);

                        } else {
                            callback.loadFail(-1, context.getResources().getString(R.string.load_fail));
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 这个方法用来获取收藏页面商品详情所需的参数
     */
    public void loadCollectionItem(final String uri, final LoadCallBack<CollectionItemModel> callback) {
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {

                BaseModel<CollectionItemModel> result = null;
                try {
                    if (NetWorkStatusUtils.isNetworkConnected(context)) {
                        // uri goes to getCollectionItem as given; the parsed CollectionItemModel
                        // holds what the collection page needs to show item detail.
                        HttpResult httpres = EcoHttpManager.getInstance().getCollectionItem(new HttpHelper(), context, uri);
                        if (httpres != null && httpres.isSuccess()) {
                            Object resobj = httpres.getResult();
                            if (resobj instanceof String) {
                                result = gson.fromJson((String) resobj, new TypeToken<BaseModel<CollectionItemModel>>() {
                                }.getType());
                            }
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(Object result) {
                try {
                    if (callback != null) {
                        // Same success rule as the other loaders: a non-null model whose status is
                        // true, else loadFail with -1.
                        if (result != null && ((BaseModel<CollectionItemModel>) result).status) {

                            CollectionItemModel model = ((BaseModel<CollectionItemModel>) result).data;
                            callback.loadSyccess(model);

                        } else {
                            callback.loadFail(-1, context.getResources().getString(R.string.load_fail));
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }


}
