/*
 * Shows one of two inquiry screens, chosen by a pay type string, each with a title, an image and a
 * single close button. newInstance records the pay type, onCreateView inflates the layout and
 * calls updateContent to pick the title and image, and onClick dismisses on the close button.
 */
package com.tormedex.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ishugui.R;

/**
 * 通用提示Dialog
 */
public class DialogWeChatBillInquiry extends DialogFragment implements View.OnClickListener {

    public static String WX_TAG = "wx_tag";

    public static String ALIPAY_TAG = "alipay_tag";

    private String payType;
    private Context context;

    /**
     * payType is kept in a field and also in the arguments Bundle, so a fragment the system
     * recreates can read it back.
     */
    public static DialogWeChatBillInquiry newInstance(Context context, String payType) {

        DialogWeChatBillInquiry df = new DialogWeChatBillInquiry();
        // context is held only in the field and not in the arguments, so it is null on a recreated
        // fragment.
        df.context = context;
        df.payType = payType;
        Bundle args = new Bundle();
        args.putString("payType", payType);
        df.setArguments(args);
        return df;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_wechat_bill_inquiry, null);
        // Touches outside do not close it; the close button is wired to onClick, which dismisses
        // only for R.id.tv_close.
        getDialog().setCanceledOnTouchOutside(false);
        closeButton = (ImageView) view.findViewById(R.id.tv_close);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        contentImage = (ImageView) view.findViewById(R.id.iv_content);
        closeButton.setOnClickListener(this);
        updateContent();
        return view;
    }


    private ImageView closeButton;//关闭按钮

    private TextView titleText;//标题
    private ImageView contentImage;//content

    private void updateContent() {
        // When the system recreates the fragment the field is null, so the pay type is restored
        // from the arguments before the content is chosen.
        if (payType == null && getArguments() != null) {
            payType = getArguments().getString("payType");
        }
        // Only a string equal to WX_TAG selects the WeChat title and image; ALIPAY_TAG, null or
        // any other value falls through to the Alipay ones.
        if (WX_TAG.equals(payType)) {
            titleText.setText(R.string.str_wxpay_inquiry);
            contentImage.setImageResource(R.drawable.withdraw_inquiry_wx);
        } else {
            titleText.setText(R.string.str_alipay_inquiry);
            contentImage.setImageResource(R.drawable.withdraw_inquiry_alipay);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
        }
    }

}
