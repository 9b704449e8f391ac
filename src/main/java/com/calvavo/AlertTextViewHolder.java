package com.calvavo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class AlertTextViewHolder{
    public TextView tvText;
    public ImageView ivAlertLogo;

    AlertTextViewHolder(View convertView) {
        tvText = (TextView) convertView.findViewById(R.id.tvAlertContent);
        ivAlertLogo = (ImageView) convertView.findViewById(R.id.ivAlertLogo);
    }
}
