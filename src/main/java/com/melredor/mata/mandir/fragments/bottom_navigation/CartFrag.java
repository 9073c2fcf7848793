/*
 * Shows the shopping cart kept in the local database. When the view is created it reads the item
 * list, item count and total price, and shows either the empty-cart placeholder or the list
 * layout. It fills a two-column grid through CartItemAdapter, which is also handed the count and
 * price labels and both layouts. The clear link empties the cart table. Shop-now opens ShopNow.
 * Checkout opens BookingDetails when the stored login flag is set, and Login otherwise. The
 * database helper is opened before each group of reads or writes and closed after it.
 */
package com.melredor.mata.mandir.fragments.bottom_navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.CartItemAdapter;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.fragments.BaseFragment;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.BookingDetails;
import com.melredor.mata.mandir.ui.Login;
import com.melredor.mata.mandir.ui.ShopNow;

import java.util.ArrayList;

public class CartFrag extends BaseFragment implements Constants {

    /**
     * Set in onCreateView, and every lookup in bindViews reads from it, so bindViews works only
     * after inflation.
     */
    View mView;
    TextView txt_clear_all_product;
    RecyclerView cart_recycler;
    RelativeLayout cart_list_layout;
    LinearLayout empty_cart_layout;
    TextView cart_items_txt;
    TextView cart_price_txt;


    Button cart_shop_now_btn, btn_check_out;

    /**
     * Created once per view, but opened and closed around each use, including later inside the
     * clear listener.
     */
    private DataBaseHelper dataBaseHelper;


    public CartFrag() {

    }

    public static CartFrag newInstance() {
        return new CartFrag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_cart, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        dataBaseHelper = new DataBaseHelper(mContext);
        dataBaseHelper.open();

        // A count of zero only reveals the empty placeholder, and cart_list_layout keeps the
        // visibility the layout gives it. Any other count hides the placeholder and shows the
        // list.
        if (dataBaseHelper.getTotalCartItems() == 0) {
            empty_cart_layout.setVisibility(View.VISIBLE);

        } else {
            empty_cart_layout.setVisibility(View.GONE);
            cart_list_layout.setVisibility(View.VISIBLE);
        }

        dataBaseHelper.close();

        dataBaseHelper.open();

        ArrayList<TopSelling> list = dataBaseHelper.getAllCartItem();
        int totalCartItems = dataBaseHelper.getTotalCartItems();
        // A float printed through string concatenation, so a total of 150 shows as "Total : 150.0
        // ₹".
        float totalCartItemNPrice = dataBaseHelper.getTotalCardItemsAndPrice();

        // Only a count of exactly 1 takes the singular label. Zero and larger counts use "Items",
        // for example "Items : 0".
        if (totalCartItems == 1) {
            cart_items_txt.setText("Item : " + totalCartItems);

        } else {
            cart_items_txt.setText("Items : " + totalCartItems);
        }

        cart_price_txt.setText("Total : " + totalCartItemNPrice + " ₹");

        // Besides the list, the adapter gets the count label (passed in two argument slots), the
        // price label and both layouts.
        CartItemAdapter cartItemAdapter = new CartItemAdapter(list, mContext, cart_items_txt, cart_price_txt, cart_items_txt, empty_cart_layout, cart_list_layout);
        cart_recycler.setAdapter(cartItemAdapter);
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(
                        2,
                        StaggeredGridLayoutManager.VERTICAL);

        cart_recycler.setLayoutManager(staggeredGridLayoutManager);

        cartItemAdapter.notifyDataSetChanged();
        dataBaseHelper.close();

        // Clearing deletes the cart rows and swaps the layouts' visibility. The adapter's list and
        // the two labels are not touched here.
        txt_clear_all_product.setOnClickListener(view1 -> {
            dataBaseHelper.open();
            dataBaseHelper.clearCartData();
            dataBaseHelper.close();
            empty_cart_layout.setVisibility(View.VISIBLE);
            cart_list_layout.setVisibility(View.GONE);
        });


        cart_shop_now_btn.setOnClickListener(view1 -> startActivity(new Intent(mContext, ShopNow.class)));

        btn_check_out.setOnClickListener(view1 -> {
            // The "login_status" flag in AppData picks the route. The Login screen receives the
            // extra "cart" = 1.
            if (AppData.getBoolean(mContext, "login_status")) {
                startActivity(new Intent(mContext, BookingDetails.class));
            } else {
                startActivity(new Intent(mContext, Login.class).putExtra("cart", 1));
            }
        });
    }

    /**
     * Looks up every widget inside mView, so it must run after onCreateView has set that field.
     */
    private void bindViews() {
        txt_clear_all_product = mView.findViewById(R.id.txt_clear_all_product);
        cart_recycler = mView.findViewById(R.id.cart_recycler);
        cart_list_layout = mView.findViewById(R.id.cart_list_layout);
        empty_cart_layout = mView.findViewById(R.id.empty_cart_layout);
        cart_items_txt = mView.findViewById(R.id.cart_items_txt);
        cart_price_txt = mView.findViewById(R.id.cart_price_txt);
        cart_shop_now_btn = mView.findViewById(R.id.cart_shop_now_btn);
        btn_check_out = mView.findViewById(R.id.btn_check_out);

    }
}
