/*
 * Inflates one card page, styles its CardView on creation and exposes it through getCardView,
 * which returns null until onCreateView has run.
 */
package com.welrenor.duomiread.mvp.discovery_new.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenor.duomiread.R;

public class CardFragment extends Fragment{
    private CardView mCardView ;
    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adapter, container, false);
        mCardView = view.findViewById(R.id.cardView);
        // Max elevation is eight times the inflated elevation, so an elevation of 2 allows up to
        // 16; the radius of 12 is in pixels.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * 8);
        mCardView.setRadius(12);

        return view;
    }
    public CardView getCardView() {
        return mCardView;
    }
}
