/*
 * Shows the cart kept in the local database and sends the user on to shopping, login or booking.
 * Every database read sits between open() and close() on DataBaseHelper. The item count, the float
 * total and the list of TopSelling rows fill the summary texts and a CartItemAdapter in a
 * two-column grid. The adapter is given the count, price and badge views and both layouts along
 * with the rows. onResume repeats the whole load with a fresh helper and adapter, and since
 * Android calls it right after onCreate, its result is what first appears.
 */
package com.melredor.mata.mandir.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.CartItemAdapter;
import com.melredor.mata.mandir.data_model.TopSelling;
import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;
import com.melredor.mata.mandir.network.Constants;

import java.util.ArrayList;

public class Cart extends BaseActivity implements Constants {

    RecyclerView cart_recycler;
    RelativeLayout cart_list_layout;
    LinearLayout empty_cart_layout;
    TextView cart_items_txt, cart_price_txt, txt_clear_all_product;
    Button cart_shop_now_btn, btn_check_out;
    TextView cart_badge;
    FrameLayout home_cart_icon;
    ImageView home_whatsapp_img;
    /**
     * Created in onCreate and replaced on every resume. The clear-all listener reads this field
     * only when clicked, so it uses whichever helper is current.
     */
    private DataBaseHelper dataBaseHelper;

    Toolbar app_bar_toolbar;
    TextView app_bar_header;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        bindViews();
        dataBaseHelper = new DataBaseHelper(mContext);

        app_bar_header.setText("Cart");
        app_bar_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setAppBarData(home_whatsapp_img, home_cart_icon, cart_badge);
        // Overwrites DELIVERY_ADDRESS with an empty string each time this screen is created.
        AppData.Save(mContext,"DELIVERY_ADDRESS","");

        // Which layout is visible is decided here and again on each resume. In between, the
        // adapter and the clear-all handler change it.
        dataBaseHelper.open();
        int tp=dataBaseHelper.getTotalCartItems();
        // At zero only the empty layout is set; cart_list_layout keeps the visibility from the
        // layout file until onResume sets it.
        if (tp==0){
            empty_cart_layout.setVisibility(View.VISIBLE);
        }else {
            empty_cart_layout.setVisibility(View.GONE);
            cart_list_layout.setVisibility(View.VISIBLE);

        }
        dataBaseHelper.close();

        dataBaseHelper.open();
        ArrayList<TopSelling> list = dataBaseHelper.getAllCartItem();
        int totalProduct = dataBaseHelper.getTotalCartItems();
        float totalPrice = dataBaseHelper.getTotalCardItemsAndPrice();

        // Only a count of exactly one gets the singular label: 1 gives "Item : 1", while 0 gives
        // "Items : 0" and 3 gives "Items : 3".
        if (totalProduct == 1) {
            cart_items_txt.setText("Item : " + String.valueOf(totalProduct));
        } else {
            cart_items_txt.setText("Items : " + String.valueOf(totalProduct));
        }

        // The float total goes through String.valueOf, so a total of 250 reads "Total : 250.0 ₹".
        cart_price_txt.setText("Total : " + String.valueOf(totalPrice)+" ₹");


        // The adapter receives the summary texts, the badge and both layouts as well as the rows
        // read just above.
        CartItemAdapter cartItemAdapter = new CartItemAdapter(list, mContext, cart_items_txt, cart_price_txt,cart_badge,empty_cart_layout,cart_list_layout);
        cart_recycler.setAdapter(cartItemAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, FALSE);
        // The grid has two columns and scrolls vertically, so cart items sit side by side in
        // pairs.
        cart_recycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        cartItemAdapter.notifyDataSetChanged();
        dataBaseHelper.close();


        // Clearing empties the cart table and flips the layouts and badge at once. The adapter and
        // the summary texts keep their old contents until the next onResume rebuilds them.
        txt_clear_all_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataBaseHelper.open();
                dataBaseHelper.clearCartData();
                dataBaseHelper.close();
                empty_cart_layout.setVisibility(View.VISIBLE);
                cart_list_layout.setVisibility(View.GONE);
                cart_badge.setVisibility(View.GONE);
            }
        });

        cart_shop_now_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ShopNow.class));
            }
        });

        btn_check_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout needs login_status to be true in AppData. Otherwise Login starts with
                // the int extra cart set to 1, and this screen stays on the back stack.
                if (AppData.getBoolean(getApplicationContext(), "login_status")) {
                    startActivity(new Intent(mContext, BookingDetails.class));
                } else {
                    startActivity(new Intent(mContext, Login.class).putExtra("cart", 1));
                }
            }
        });

    }

    /**
     * Must run after setContentView, since each lookup searches the inflated activity_cart layout.
     */
    private void bindViews() {
        txt_clear_all_product = findViewById(R.id.txt_clear_all_product);
        cart_recycler = findViewById(R.id.cart_recycler);
        cart_list_layout = findViewById(R.id.cart_list_layout);
        empty_cart_layout = findViewById(R.id.empty_cart_layout);
        cart_items_txt = findViewById(R.id.cart_items_txt);
        cart_price_txt = findViewById(R.id.cart_price_txt);
        cart_shop_now_btn = findViewById(R.id.cart_shop_now_btn);
        btn_check_out = findViewById(R.id.btn_check_out);
        home_whatsapp_img = findViewById(R.id.app_bar_whatsapp_img);
        home_cart_icon = findViewById(R.id.app_bar_cart_icon);
        cart_badge = findViewById(R.id.app_bar_cart_badge);
        app_bar_header = findViewById(R.id.app_bar_header);
        app_bar_toolbar = findViewById(R.id.app_bar_toolbar);

    }

    /**
     * Reloads the list, layouts, count, total and badge on every resume, because other screens can
     * change the cart while this one is in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The new helper replaces the field, so later clear-all clicks use this instance.
        dataBaseHelper = new DataBaseHelper(mContext);
        dataBaseHelper.open();
        int totalProduct = dataBaseHelper.getTotalCartItems();
        // At zero the badge is hidden and the empty layout shown; otherwise the badge shows the
        // raw count over the list.
        if (totalProduct == 0) {
            cart_badge.setVisibility(View.GONE);
            empty_cart_layout.setVisibility(View.VISIBLE);
            cart_list_layout.setVisibility(View.GONE);
        } else {
            cart_badge.setVisibility(View.VISIBLE);
            cart_badge.setText("" + totalProduct);
            empty_cart_layout.setVisibility(View.GONE);
            cart_list_layout.setVisibility(View.VISIBLE);
        }
        // Same label rule as onCreate: "Item : 1", "Items : 0", "Items : 4".
        cart_items_txt.setText((totalProduct == 1 ? "Item : " : "Items : ") + totalProduct);
        cart_price_txt.setText("Total : " + dataBaseHelper.getTotalCardItemsAndPrice() + " ₹");
        // A fresh adapter over freshly read rows replaces the previous one. The layout manager set
        // in onCreate stays attached to the RecyclerView.
        cart_recycler.setAdapter(new CartItemAdapter(dataBaseHelper.getAllCartItem(), mContext, cart_items_txt, cart_price_txt, cart_badge, empty_cart_layout, cart_list_layout));
        dataBaseHelper.close();
    }
}
