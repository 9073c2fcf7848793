/*
 * A bottom-sheet picker that lists string options, marks the current one and reports the chosen
 * value through a SelectionStatusCallBack. Taps in the list only update selected_item through the
 * adapter's own callback. The caller's callback fires once, when Done is pressed with a choice,
 * and then the sheet closes. When shown, the sheet is expanded and sized to the window height less
 * 300 pixels.
 */
package com.melredor.mata.mandir.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.controllers.adapters.OptionSelectionListAdapter;
import com.melredor.mata.mandir.util.SelectionStatusCallBack;

import java.util.ArrayList;

public class OptionPicker extends BottomSheetDialogFragment {

    View mView;
    RecyclerView options_list_recyclerView;
    /**
     * Starts empty for the no-argument constructor; the main constructor replaces it with the
     * caller's list.
     */
    ArrayList<String> options_list = new ArrayList<>();
    SelectionStatusCallBack selectionCallBack;
    AppCompatButton btn_gp_done;
    /**
     * The current choice: the caller's value at first, then each option the user taps; the Done
     * button reads it.
     */
    String selected_item ;

    public OptionPicker(String selected_item, ArrayList<String> options_list, SelectionStatusCallBack selectionCallBack) {
        this.selected_item = selected_item;
        this.options_list = options_list;
        this.selectionCallBack = selectionCallBack;
    }

    public OptionPicker() {
    }

    public static OptionPicker newInstance(String selected_item, ArrayList<String> options_list, SelectionStatusCallBack selectionCallBack) {
        return new OptionPicker(selected_item,options_list,selectionCallBack);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates the sheet (rotation, process restore) through the no-argument
        // constructor, without the caller's callback: it closes, and the caller opens it again.
        if (selectionCallBack == null) {
            dismiss();
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The bottom-sheet container exists only once the dialog is shown, so sizing waits for the
        // show listener.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            setupFullHeight(bottomSheetDialog);
        });
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.option_picker_dialog_layout, container, false);

        options_list_recyclerView = mView.findViewById(R.id.options_list_recyclerView);
        btn_gp_done = mView.findViewById(R.id.btn_gp_done);

        OptionSelectionListAdapter optionSelectionListAdapter
                = new OptionSelectionListAdapter(options_list, requireContext(), new SelectionStatusCallBack() {
            @Override
            public void onSelection(String selected_item) {
                OptionPicker.this.selected_item = selected_item;
            }
        },selected_item);

        options_list_recyclerView.setAdapter(optionSelectionListAdapter);
        options_list_recyclerView.setLayoutManager(new LinearLayoutManager(
                requireContext(),LinearLayoutManager.VERTICAL,false));
        optionSelectionListAdapter.notifyDataSetChanged();

        btn_gp_done.setOnClickListener(v -> {
            // An empty selected_item keeps the sheet open and shows a toast; any other value goes
            // to the caller's callback, and then the sheet closes.
            if (selected_item.equals("")){
                Toast.makeText(requireContext(),"Please select option",Toast.LENGTH_SHORT).show();
            }else {
                selectionCallBack.onSelection(selected_item);
                dismiss();
            }
        });

        return mView;
    }


    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        // design_bottom_sheet is the Material library's id for the sheet's container frame.
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        if (layoutParams != null) {
            // The height becomes the window height minus 300 pixels, so 2000 gives 1700 and leaves
            // a strip of screen above the sheet.
            layoutParams.height = windowHeight - 300;
        }
        bottomSheet.setLayoutParams(layoutParams);
        // The expanded state opens the sheet at that full height instead of at its peek height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

}
