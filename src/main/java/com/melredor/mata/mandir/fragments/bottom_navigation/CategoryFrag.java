/*
 * Loads product categories from the server and shows them in a three-column grid. onViewCreated
 * binds the views and sends the request at once, and pull-to-refresh sends it again. getCategories
 * POSTs the stored access token, device id and user id to METHOD_CATEGORY, with a progress dialog.
 * When the status is 200, each entry of "data" becomes a SliderModel, and a new CatAdapter
 * replaces whatever the grid had. The refresh spinner is cleared by a short delayed check after a
 * response, or directly by the failure handler.
 */
package com.melredor.mata.mandir.fragments.bottom_navigation;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.CatAdapter;
import com.melredor.mata.mandir.data_model.SliderModel;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.fragments.BaseFragment;
import com.melredor.mata.mandir.network.CmdFactory;
import com.melredor.mata.mandir.network.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.syonokhttplibrary.ConnectionDetector;
import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class CategoryFrag extends BaseFragment implements com.melredor.mata.mandir.network.Constants {

    View mView;
    RecyclerView shop_now_categories_recycler;
    /**
     * Bound to the view with id shop_now_refresh. It is read and cleared from the response and
     * failure callbacks as well as from its own listener.
     */
    private SwipeRefreshLayout refresh_layout;
    ImageView banner_cat;

    public CategoryFrag() {

    }

    public static CategoryFrag newInstance() {
        return new CategoryFrag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_category, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();

        // The first load runs without the refresh spinner; the executor's progress dialog shows
        // instead.
        getCategories();

        // The 200 ms post runs the check on the main thread. When offline, the spinner stops at
        // once. When online, it keeps spinning until the response or failure handler clears it.
        refresh_layout.setOnRefreshListener(() -> new Handler().postDelayed(() -> {
            if (ConnectionDetector.isConnected(mContext)) {
                refresh_layout.setRefreshing(TRUE);
                getCategories();
            } else {
                showSnackBar("No internet connection.");
                refresh_layout.setRefreshing(FALSE);
            }
        }, 200));
    }

    /**
     * Each call builds a fresh CmdFactory and executor. Only the response path replaces the grid's
     * adapter, so a failed call leaves the previous categories on screen.
     */
    private void getCategories() {

        CmdFactory cmd = new CmdFactory(mActivity);
        // Request parameters come from three strings stored in AppData: ACCESS_TOKEN, DEVICE_ID
        // and ID.
        HashMap<String, String> params = cmd.getHomeData(AppData.getString(mContext, "ACCESS_TOKEN"), AppData.getString(mContext, "DEVICE_ID"), AppData.getString(mContext, "ID"));

        WebServiceExecutor executor = new WebServiceExecutor(mActivity);
        executor.setHeader(cmd.getHeader());
        executor.setRequestParam(params);
        executor.isProgressDialogShow(TRUE);
        executor.setUrl(METHOD_CATEGORY);
        // 1 = POST
        executor.setRequestMethod(POST);
        // The same REQUEST_CODE is checked in onResponse, and a response carrying any other code
        // is ignored.
        executor.setRequestCode(REQUEST_CODE);
        executor.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int requestCode, int responceCode, String response) {
                if (requestCode == REQUEST_CODE) {
                    // Runs 10 ms later on the main thread, and only acts while the spinner is
                    // showing. If connected, it stops the spinner. If offline, it shows a snack
                    // bar and leaves the spinner running.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (refresh_layout.isRefreshing()) {
                                if (!ConnectionDetector.isConnected(mContext)) {
                                    showSnackBar(getString(R.string.no_internet_connection));
                                } else {
                                    refresh_layout.setRefreshing(Constants.FALSE);
                                }
                            }
                        }
                    }, 10);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only status 200 is handled. Any other status leaves the grid as it was,
                        // with no message.
                        if (jsonObject.getInt("status") == 200) {

                            JSONArray data = null;
                            // A missing or non-array "data" lands in the inner catch. It is
                            // logged and a snack bar says so; the grid is left unchanged.
                            try {
                                data = jsonObject.getJSONArray("data");
                            final ArrayList<SliderModel> dataModels = new ArrayList<>();
                            // An empty "data" array still reaches the adapter step, so the grid is
                            // replaced by an empty one.
                            for (int i = 0; i < data.length(); i++) {

                                SliderModel model = new SliderModel();

                                JSONObject object = data.getJSONObject(i);


                                // "name" and "category_image" are read with getString, so a
                                // missing key in any entry throws and drops the whole list. "id"
                                // uses optString, so a missing id does not.
                                model.setTitle(object.getString("name"));
                                model.setId(object.optString("id"));
                                model.setImage(object.getString("category_image"));
                                dataModels.add(model);

                            }


                            // A new adapter is built on every successful load, replacing the old
                            // one.
                            CatAdapter catAdapter = new CatAdapter(dataModels, mContext, mActivity);
                            shop_now_categories_recycler.setAdapter(catAdapter);

                                shop_now_categories_recycler.setItemAnimator(new DefaultItemAnimator());
                                // Three columns, scrolling vertically.
                                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                                shop_now_categories_recycler.setLayoutManager(staggeredGridLayoutManager);

                                catAdapter.notifyDataSetChanged();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                showSnackBar("Something went wrong");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackBar("Something went wrong");
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                refresh_layout.setRefreshing(FALSE);
                if (ConnectionDetector.isConnected(mContext)) {
                    showSnackBar("Something went wrong");
                } else {
                    showSnackBar("No internet connection");
                }
            }
        });
        executor.execute();
    }

    /**
     * Must run after onCreateView, since it searches mView.
     */
    private void bindViews() {
        shop_now_categories_recycler = mView.findViewById(R.id.shop_now_categories_recycler);
        refresh_layout = mView.findViewById(R.id.shop_now_refresh);
        banner_cat = mView.findViewById(R.id.banner_cat);
    }
}
