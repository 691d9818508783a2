package com.kg.app.calmeria.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

import app.billing.BillingGooglePlay;
import app.billing.BillingHelper;
import app.billing.BillingRuStore;
import app.util.RemoteConfigHelper;
import app.util.ViewHelpers;
import base.BaseActivity;

/**
 * The buy page: the full version's title, description and price from the store in use (RuStore
 * or Google Play, as remote config says), the free days left, and a button that starts the
 * purchase in that store. The stores are verified again with this page, so that their answer (product texts,
 * and a purchase that unlocks the app and closes this page through BillingHelper.showPurchaseSuccess) comes
 * back here; nothing here unlocks anything itself.
 */
public class BuyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        ViewHelpers.setupToolbar(this, App.getStr(R.string.title_buy), true, false);
        BillingHelper.initPurchases(this);
        BillingHelper.verifyPurchases(this, "buy page", this::showProduct);

        Button buyButton = findViewById(R.id.buy_button);
        buyButton.setText(BillingHelper.getBuyButtonText());
        buyButton.setOnClickListener(v -> {
            if (RemoteConfigHelper.isUseRuStore()) {
                BillingRuStore.checkPurchases(this);
            } else {
                BillingGooglePlay.purchase(this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showProduct();
    }

    private void showProduct() {
        boolean ruStore = RemoteConfigHelper.isUseRuStore();
        setText(R.id.buy_title, ruStore ? BillingRuStore.title : BillingGooglePlay.title);
        setText(R.id.buy_description, ruStore ? BillingRuStore.description : BillingGooglePlay.description);
        setText(R.id.buy_price, ruStore ? BillingRuStore.price : BillingGooglePlay.price);
        setText(R.id.buy_free_left, App.getStr(R.string.buy_free_left, BillingHelper.getRemainingFreeCount()));
    }

    private void setText(int viewId, String text) {
        TextView view = findViewById(viewId);
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
