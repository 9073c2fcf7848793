/*
 * Keeps a shopping cart in a local SQLite table, one row per item_id, with every column stored as
 * TEXT. The nested DbHelper creates or recreates that table, while the outer class holds one
 * helper and one database handle. A caller must call open() first, since every other method uses
 * mHelper, which is null until then, and should call close() when done. The cart methods insert or
 * update rows, remove them, and read them back either as TopSelling objects or as totals computed
 * by parsing the text columns as numbers.
 */
package com.melredor.mata.mandir.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melredor.mata.mandir.data_model.TopSelling;

import java.util.ArrayList;

public class DataBaseHelper
{

    private static final String DATABASE_NAME = "fresh_farm_db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing installs, which ends by
     * dropping and recreating the cart table, so saved cart rows are lost.
     */
    private static final int DATABASE_VERSION = 4;

    private static final String CART_ITEMS_TABLE = "tbl_cart_items";

    private static final String KEY_ROW_ID = "id";
    private static final String KEY_ITEM_ID = "item_id";
    private static final String KEY_ITEM_NAME = "item_name";
    private static final String KEY_ITEM_PRICE = "item_price";
    private static final String KEY_ITEM_TOTAL_PRICE = "item_total_price";
    private static final String KEY_ITEM_QTY = "item_qty";
    private static final String KEY_ITEM_IMAGE = "item_image";
    private static final String KEY_ITEM_REGULAR_PRICE = "item_regular_price";
    private static final String KEY_ITEM_SIZE = "item_size";
    private static final String KEY_SKU_CODE = "item_sku_code";



    private final Context mContext;
    private DbHelper mHelper;
    private SQLiteDatabase mDatabase;

    /**
     * Opened under DATABASE_NAME at DATABASE_VERSION; SQLiteOpenHelper calls onCreate for a new
     * database file and onUpgrade when the stored version is lower.
     */
    public static class DbHelper extends SQLiteOpenHelper
    {
        DbHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }


        @Override
        public void onCreate(SQLiteDatabase db)
        {


            // Every column except id is NOT NULL, so an insert with any null value fails and
            // insert() returns -1 without adding a row; prices and quantities are kept as text and
            // parsed only when totals are read.
            String create_cart_item_master_table = "CREATE TABLE " + CART_ITEMS_TABLE
                    + " (id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_ITEM_ID + " TEXT NOT NULL, "
                    + KEY_ITEM_NAME + " TEXT NOT NULL, "
                    + KEY_ITEM_PRICE + " TEXT NOT NULL, "
                    + KEY_ITEM_TOTAL_PRICE + " TEXT NOT NULL, "
                    + KEY_ITEM_IMAGE + " TEXT NOT NULL, "
                    + KEY_ITEM_REGULAR_PRICE + " TEXT NOT NULL, "
                    + KEY_ITEM_SIZE + " TEXT NOT NULL, "
                    + KEY_SKU_CODE + " TEXT NOT NULL, "
                    + KEY_ITEM_QTY + " TEXT NOT NULL);";

            db.execSQL(create_cart_item_master_table);
            
           
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion)
        {
            if(oldVersion<2 && newVersion>=2)
            {
                db.execSQL("ALTER TABLE " + CART_ITEMS_TABLE + " ADD COLUMN " + KEY_ITEM_REGULAR_PRICE + " TEXT");
            }
            else if (oldVersion<3 && newVersion>=3)
            {
                db.execSQL("ALTER TABLE " + CART_ITEMS_TABLE + " ADD COLUMN " + KEY_ITEM_SIZE + " TEXT");
            }
            else if (oldVersion<4 && newVersion>=4)
            {
                db.execSQL("ALTER TABLE " + CART_ITEMS_TABLE + " ADD COLUMN " + KEY_SKU_CODE + " TEXT");
            }
            // drop the table and create it again
            db.execSQL("DROP TABLE IF EXISTS " + CART_ITEMS_TABLE);
            // After the drop, onCreate rebuilds the table with all current columns, so every
            // upgrade path ends with the same schema and an empty cart.
            onCreate(db);
        }
    }

    public DataBaseHelper(Context ctx)
    {
        this.mContext = ctx;
    }
//    ---opens the database---
    public DataBaseHelper open() throws SQLException
    {
        // A new DbHelper is made on each open(); getWritableDatabase creates or upgrades the file
        // on first use and throws if the database cannot be opened.
        mHelper = new DbHelper(mContext);
        mDatabase = mHelper.getWritableDatabase();
        return this;
    }

    public DataBaseHelper close() throws SQLException {
        // Closes the helper and any database it opened; mHelper stays set, so a later
        // getWritableDatabase call opens the database again.
        mHelper.close();
        return this;
    }

    public void deleteExamData(String exam_id) {
        String sql = "DELETE FROM tbl_questions WHERE exam_id=?";
        mDatabase.execSQL(sql, new Object[]{String.valueOf(exam_id)});
    }


    /*-------------------------------------
     Database Operations
    ---------------------------------------*/

    public boolean getDataBaseCount(String tblName)
    {
        // Each method fetches the writable database again at its start, which returns the instance
        // already open or reopens it after close().
        mDatabase = mHelper.getWritableDatabase();
        // queryNumEntries counts the rows of whichever table name is passed; the result is true
        // when at least one row exists.
        int count = (int) DatabaseUtils.queryNumEntries(mDatabase, tblName);
        return count != 0;
    }

    public String getSize(String item_id)
    {
        mDatabase = mHelper.getWritableDatabase();
        String selectedSize="";
        String sql = "SELECT * FROM " + CART_ITEMS_TABLE + " WHERE " + KEY_ITEM_ID +" = ?";

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(item_id)});

        if (cursor.getCount() != 0)
        {
            if (cursor.moveToFirst())
            {
                selectedSize = cursor.getString(cursor.getColumnIndex(KEY_ITEM_SIZE));

            }
        }
        // Stays an empty string when no cart row has this item_id.
        return selectedSize;
    }

    public void updateItemSize(String item_size, String item_id)
    {
        mDatabase = mHelper.getWritableDatabase();

        String sql = "UPDATE " + CART_ITEMS_TABLE + " SET " + KEY_ITEM_SIZE + " = ? WHERE " + KEY_ITEM_ID +"=?";

        // Changes the size of the row with this item_id; when no row matches, nothing changes.
        mDatabase.execSQL(sql, new Object[]{String.valueOf(item_size), String.valueOf(item_id)});

    }

    public void updateItemPrice(String item_price, String item_id)
    {
        mDatabase = mHelper.getWritableDatabase();

        String sql = "UPDATE " + CART_ITEMS_TABLE + " SET " + KEY_ITEM_PRICE + " = ?"
                + " , "+ KEY_ITEM_TOTAL_PRICE + " = ?"
                + " ," + KEY_ITEM_REGULAR_PRICE + " = ?" + " WHERE " + KEY_ITEM_ID +"=?";

        String price = String.valueOf(item_price);
        // The same price string is written to all three price columns of the matching row, for
        // example "50" into price, total price and regular price.
        mDatabase.execSQL(sql, new Object[]{price, price, price, String.valueOf(item_id)});

    }

//    To Insert Item Into Database.
    public void addItemToCard(String item_id, String item_name, String item_price, String item_qty, String item_total_price, String item_regular_price,
            String item_image, String item_size, String sku_code)
    {
        mDatabase = mHelper.getWritableDatabase();
        String sql = "SELECT * FROM " + CART_ITEMS_TABLE + " where " + KEY_ITEM_ID + "=?";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(item_id)});
        // Acts as an upsert keyed on item_id: a new id inserts a full row, while an id already in
        // the cart takes the else branch.
        if (cursor.getCount() == 0)
        {
            ContentValues cv = new ContentValues();
            cv.put(KEY_ITEM_ID, item_id);
            cv.put(KEY_ITEM_NAME, item_name);
            cv.put(KEY_ITEM_PRICE, item_price);
            cv.put(KEY_ITEM_QTY, item_qty);
            cv.put(KEY_ITEM_TOTAL_PRICE, item_total_price);
            cv.put(KEY_ITEM_IMAGE, item_image);
            cv.put(KEY_ITEM_REGULAR_PRICE, item_regular_price);
            cv.put(KEY_ITEM_SIZE, item_size);
            cv.put(KEY_SKU_CODE, sku_code);



            mDatabase.insert(CART_ITEMS_TABLE, null, cv);
        }
        else
        {
            // For an existing item, only quantity, sku code and total price are replaced, not
            // added to, while name, unit price, image, regular price and size keep their first
            // values; a row with qty "2" called with item_qty "3" ends with "3".
            String update_qty = "UPDATE " + CART_ITEMS_TABLE + " SET " + KEY_ITEM_QTY + " = ?,"+KEY_SKU_CODE+"=?,"+KEY_ITEM_TOTAL_PRICE+"=? WHERE "
                    + KEY_ITEM_ID + "=?";

            // String.valueOf turns a null argument into the text "null", so a null here stores
            // that text instead of failing the NOT NULL rule.
            mDatabase.execSQL(update_qty, new Object[]{String.valueOf(item_qty), String.valueOf(sku_code),
                    String.valueOf(item_total_price), String.valueOf(item_id)});
        }
        cursor.close();
    }


//    To  Delete Item Into Database.
    public void removeItemFromCard(String item_id)
    {
        mDatabase = mHelper.getWritableDatabase();

        String sql = "DELETE FROM " + CART_ITEMS_TABLE + " WHERE " + KEY_ITEM_ID+ "=?";

        // Removes the row with this item_id; an id that is not in the cart leaves the table
        // unchanged.
        mDatabase.execSQL(sql, new Object[]{String.valueOf(item_id)});
    }

//    To  Clear Item Into Database.
    public void clearCartData()
    {
        mDatabase = mHelper.getWritableDatabase();
        // Deletes all rows but keeps the table, and the AUTOINCREMENT counter continues from its
        // last value instead of restarting.
        mDatabase.execSQL("DELETE FROM " + CART_ITEMS_TABLE);
    }

//    To Show Total Price Of Items In Cart
    public float getTotalCardItemsAndPrice()
    {
        mDatabase = mHelper.getWritableDatabase();
        int totalCartItems;
        float totalGrandPrice = 0;
        String sql = "SELECT * FROM " + CART_ITEMS_TABLE;

        Cursor cursor = mDatabase.rawQuery(sql, null);

        totalCartItems = cursor.getCount();

        if (totalCartItems != 0)
        {
            if (cursor.moveToFirst())
            {
                do {
                    // Sums the stored line totals, not price times quantity: rows with totals
                    // "120.50" and "80" give 200.5. A total that is not a number throws
                    // NumberFormatException, and an empty cart returns 0.
                    float itemPrice = Float.parseFloat(cursor.getString(cursor.getColumnIndex(KEY_ITEM_TOTAL_PRICE)));
                    totalGrandPrice = totalGrandPrice + itemPrice;
                }
                while (cursor.moveToNext());
            }
        }
        cursor.close();
        return totalGrandPrice;
    }

//    To Show Quantity Of An Item Already Added In Cart
    public int check_item_in_cart(String item_id)
    {
        mDatabase = mHelper.getWritableDatabase();
        int qty = 0;
        String sql = "SELECT * FROM " + CART_ITEMS_TABLE + " WHERE " + KEY_ITEM_ID +"=?";

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(item_id)});

        if (cursor.getCount() != 0)
        {
            if (cursor.moveToFirst())
            {
                // Returns the stored quantity of the matching row, or 0 when the item is absent; a
                // quantity that is not a number throws NumberFormatException.
                qty = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ITEM_QTY)));
            }
        }
        return qty;
    }

//    To Show Already Added Itens In Cart
    public int getTotalCartItems()
    {
        mDatabase = mHelper.getWritableDatabase();
        int totalCartItems = 0;

        String sql = "SELECT * FROM " + CART_ITEMS_TABLE;

        Cursor cursor = mDatabase.rawQuery(sql, null);

        int cursorCount = cursor.getCount();

        if (cursorCount != 0)
        {
            if (cursor.moveToFirst())
            {
                do {
                    // Adds up quantities instead of counting rows: two rows with qty "2" and "3"
                    // give 5.
                    int itemQuantity = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ITEM_QTY)));
                    totalCartItems = totalCartItems + itemQuantity;
                }
                while (cursor.moveToNext());
            }
        }
        cursor.close();
        return totalCartItems;
    }


//    To Show Already Added Itens Id In Cart
    public String getItemId()
    {
        mDatabase = mHelper.getWritableDatabase();
        String item_id = "0";

        String sql = "SELECT * FROM " + CART_ITEMS_TABLE;

        Cursor cursor = mDatabase.rawQuery(sql, null);

        if (cursor.getCount() != 0)
        {
            if (cursor.moveToFirst())
            {
                // Reads only the item_id of the first row the query returns; an empty cart returns
                // "0".
                item_id = cursor.getString(cursor.getColumnIndex(KEY_ITEM_ID));
            }
        }
        return item_id;
    }


    public ArrayList<TopSelling> getAllCartItem()
    {
        mDatabase = mHelper.getWritableDatabase();
        ArrayList<TopSelling> cartItemArrayList = new ArrayList<>();
        String sql = "SELECT * FROM " + CART_ITEMS_TABLE;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        // An empty table gives an empty list, never null.
        if (cursor.getCount() != 0)
        {
          if (cursor.moveToFirst())
          {
              do
              {
                  String item_id = cursor.getString(cursor.getColumnIndex(KEY_ITEM_ID));
                  String item_name = cursor.getString(cursor.getColumnIndex(KEY_ITEM_NAME));
                  String item_price = cursor.getString(cursor.getColumnIndex(KEY_ITEM_PRICE));
                  String item_qty = cursor.getString(cursor.getColumnIndex(KEY_ITEM_QTY));
                  String itme_image = cursor.getString(cursor.getColumnIndex(KEY_ITEM_IMAGE));
                  String item_total_price = cursor.getString(cursor.getColumnIndex(KEY_ITEM_TOTAL_PRICE));
                  String item_regular_price = cursor.getString(cursor.getColumnIndex(KEY_ITEM_REGULAR_PRICE));
                  String item_size = cursor.getString(cursor.getColumnIndex(KEY_ITEM_SIZE));
                  String sku_code = cursor.getString(cursor.getColumnIndex(KEY_SKU_CODE));
                  // Values go to the TopSelling constructor in an order that differs from the
                  // table's columns: id, name, price, image, total price, regular price, quantity,
                  // size, sku code.
                  TopSelling cartItem = new TopSelling(item_id, item_name, item_price, itme_image, item_total_price, item_regular_price, item_qty, item_size, sku_code);
                  cartItemArrayList.add(cartItem);
              }
              while (cursor.moveToNext());
          }
        }
        cursor.close();
        return cartItemArrayList;
    }

    public void updateQuestionData(String user_selected_answer, String attempted_or_not, String answer_status, String question_id, String exam_id)
    {
        mDatabase = mHelper.getWritableDatabase();
        String sql = "UPDATE tbl_questions SET user_answer"
                + "=?,attempted_status=?, answer_status=? WHERE q_id=? AND exam_id=?";
        mDatabase.execSQL(sql, new Object[]{String.valueOf(user_selected_answer), String.valueOf(attempted_or_not),
                String.valueOf(answer_status), String.valueOf(question_id), String.valueOf(exam_id)});

    }

}
