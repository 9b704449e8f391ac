/*
 * Holds the time, text and title TextViews of one system message row, looked up once in the
 * constructor from the given row view.
 */
package com.calvavo;

import android.view.View;
import android.widget.TextView;

public final class SystemMessageTextViewHolder
{
    
    public TextView tvTime;
    public TextView tvText;
    public TextView tvTitle;
    
    SystemMessageTextViewHolder(View view)
    {
        this.tvTime = ((TextView)view.findViewById(R.id.tv_systemMessage_time));
        this.tvText = ((TextView)view.findViewById(R.id.tv_systemMessage_text));
        this.tvTitle = ((TextView)view.findViewById(R.id.tv_systemMessage_title));
    }
}
