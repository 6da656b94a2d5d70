/*
 * Feeds a RecyclerView with Wi-Fi network cards plus a rating card, using a null entry in the list
 * to mark where the rating card goes. getItemViewType maps null to type 1 and any model to type 0,
 * and both onCreateViewHolder and onBindViewHolder branch on that type. Wifi cards show channel,
 * SSID, hardware address, signal level and security type, and a tap opens PasswordActivity with
 * the model. Rating stars turn gold up to the one tapped. The lower three then open
 * ReviewActivity, while the top two record a preference and open the store page.
 */
package com.zennora.password.style.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennora.password.style.R;
import com.zennora.password.style.models.WifiModel;
import com.zennora.password.style.utils.NetworkUtils;
import com.zennora.password.style.utils.PreferenceHelper;
import com.zennora.password.style.ui.activities.PasswordActivity;
import com.zennora.password.style.ui.activities.ReviewActivity;

import java.util.ArrayList;

public class WifiAdapter extends RecyclerView.Adapter {

    /**
     * Null entries are allowed and mark rating-card positions; the list is held and handed out by
     * reference.
     */
    private ArrayList<WifiModel> wifiModels;
    private Activity activity;

    /**
     * Every bitmap is decoded once in the constructor and shared by all bound rows, so binding
     * never decodes resources.
     */
    private Bitmap lockIcon;
    private Bitmap openLockIcon;

    private Bitmap fullSignalIcon;
    private Bitmap goodSignalIcon;
    private Bitmap normalSignalIcon;
    private Bitmap poorSignalIcon;
    private Bitmap veryPoorSignalIcon;

    private final Bitmap greyIcon;
    private final Bitmap goldStar;


    /**
     * Decodes synchronously from the given activity's resources, so a live activity must be
     * passed; that activity later also inflates rows and starts the follow-up screens.
     */
    public WifiAdapter(ArrayList<WifiModel> wifis, Activity a) {
        wifiModels = wifis;
        activity = a;

        lockIcon = BitmapFactory.decodeResource(a.getResources(), R.drawable.ic_action_lock_icon);
        openLockIcon = BitmapFactory.decodeResource(a.getResources(), R.drawable.ic_action_open_lock_icon);

        fullSignalIcon = BitmapFactory.decodeResource(a.getResources(), R.drawable.ic_action_full_signal_icon);
        goodSignalIcon = BitmapFactory.decodeResource(a.getResources(), R.drawable.ic_action_good_signal_icon);
        normalSignalIcon = BitmapFactory.decodeResource(a.getResources(), R.drawable.ic_action_normal_signal_icon);
        poorSignalIcon = BitmapFactory.decodeResource(a.getResources(), R.drawable.ic_action_poor_signal_icon);
        veryPoorSignalIcon = BitmapFactory.decodeResource(a.getResources(), R.drawable.ic_action_very_poor_signal_icon);

        greyIcon = BitmapFactory.decodeResource(a.getResources(), R.drawable.grey_icon);
        goldStar = BitmapFactory.decodeResource(a.getResources(), R.drawable.gold_star);
    }

    @Override
    public int getItemCount() {
        return wifiModels.size();
    }

    /**
     * Type 0 for a WifiModel, type 1 for a null entry; e.g. the list [a, null, b] yields types 0,
     * 1, 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (wifiModels.get(position) != null) {
            return 0;
        }
        return 1;
    }

    /**
     * Returns the adapter's own list, not a copy; a caller that changes it must still notify the
     * adapter.
     */
    public ArrayList<WifiModel> getWifiModelArrayList() {
        return wifiModels;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // A null entry is bound as a rate card; the cast is valid because onCreateViewHolder built
        // a RateViewHolder for type 1.
        if (getItemViewType(position) == 1) {
            final RateViewHolder rateHolder = (RateViewHolder) viewHolder;


            // All five stars are reset to grey on each bind, so a recycled rate card does not keep
            // gold stars from an earlier tap.
            rateHolder.starOne.setImageBitmap(greyIcon);
            rateHolder.starTwo.setImageBitmap(greyIcon);
            rateHolder.starThree.setImageBitmap(greyIcon);
            rateHolder.starFour.setImageBitmap(greyIcon);
            rateHolder.starFive.setImageBitmap(greyIcon);


            // Listeners are reattached on every bind, replacing the previous ones. Each fills gold
            // from star one up to the tapped star, so tapping star three leaves stars four and
            // five grey.
            rateHolder.starOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateHolder.starOne.setImageBitmap(goldStar);
                    // Stars one to three send the user to ReviewActivity without saving the rated
                    // flag.
                    activity.startActivity(new Intent(activity, ReviewActivity.class));
                }
            });

            rateHolder.starTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateHolder.starOne.setImageBitmap(goldStar);
                    rateHolder.starTwo.setImageBitmap(goldStar);
                    activity.startActivity(new Intent(activity, ReviewActivity.class));
                }
            });

            rateHolder.starThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateHolder.starOne.setImageBitmap(goldStar);
                    rateHolder.starTwo.setImageBitmap(goldStar);
                    rateHolder.starThree.setImageBitmap(goldStar);

                    activity.startActivity(new Intent(activity, ReviewActivity.class));
                }
            });

            rateHolder.starFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateHolder.starOne.setImageBitmap(goldStar);
                    rateHolder.starTwo.setImageBitmap(goldStar);
                    rateHolder.starThree.setImageBitmap(goldStar);
                    rateHolder.starFour.setImageBitmap(goldStar);

                    // Stars four and five store "1" under "rateAppKey" before leaving for the
                    // store page.
                    PreferenceHelper.saveInShared("rateAppKey", "1", activity);

                    // The store address is built from the running application's package name and
                    // handed to NetworkUtils.openStorePage.
                    String playUrl = "market://details?id=" + activity.getApplication().getPackageName();
                    NetworkUtils.openStorePage(activity, playUrl);


                }
            });


            rateHolder.starFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateHolder.starOne.setImageBitmap(goldStar);
                    rateHolder.starTwo.setImageBitmap(goldStar);
                    rateHolder.starThree.setImageBitmap(goldStar);
                    rateHolder.starFour.setImageBitmap(goldStar);
                    rateHolder.starFive.setImageBitmap(goldStar);
                    PreferenceHelper.saveInShared("rateAppKey", "1", activity);

                    String playUrl = "market://details?id=" + activity.getApplication().getPackageName();
                    NetworkUtils.openStorePage(activity, playUrl);

                }
            });
        } else if (getItemViewType(position) == 0) {


            WifiViewHolder holder = (WifiViewHolder) viewHolder;
            // Final so the click listener below can capture it.
            final WifiModel model = wifiModels.get(position);


            // The label comes from string resources, so channel 6 shows as that label followed by
            // ": 6".
            holder.channelText.setText(activity.getString(R.string.channel) + ": " + model.getChannel());
            holder.ssidText.setText(model.getSsid());
            holder.macText.setText(model.getMacAddress());
            // The level is shown raw with a suffix, e.g. -67 becomes "-67 dbms".
            holder.signalDbmText.setText(model.getDbm() + " dbms");

            // Levels 1 and 2 share the poor icon. Any value outside 1 to 5 sets no icon, leaving
            // whatever the recycled card showed before.
            switch (model.getSignalStrength()) {
                case 1:
                case 2:
                    holder.signalIcon.setImageBitmap(poorSignalIcon);
                    break;
                case 3:
                    holder.signalIcon.setImageBitmap(normalSignalIcon);
                    break;
                case 4:
                    holder.signalIcon.setImageBitmap(goodSignalIcon);
                    break;
                case 5:
                    holder.signalIcon.setImageBitmap(fullSignalIcon);
                    break;
            }

            // The three secured types get the lock icon, anything else is shown as open
            if (model.getSecurityType().contains(PreferenceHelper.primarySecurityType)) {
                holder.securityText.setText(PreferenceHelper.primarySecurityType);
                holder.lockIcon.setImageBitmap(lockIcon);
            } else if (model.getSecurityType().contains(PreferenceHelper.secondarySecurityType)) {
                holder.securityText.setText(PreferenceHelper.secondarySecurityType);
                holder.lockIcon.setImageBitmap(lockIcon);
            } else if (model.getSecurityType().contains(PreferenceHelper.tertiarySecurityType)) {
                holder.securityText.setText(PreferenceHelper.tertiarySecurityType);
                holder.lockIcon.setImageBitmap(lockIcon);
            } else {
                // Any string matching none of the three is labelled with the open type and shown
                // with the open lock.
                holder.securityText.setText(PreferenceHelper.openSecurityType);
                holder.lockIcon.setImageBitmap(openLockIcon);
            }

            // The tap passes the whole model under the "wifiModel" extra for PasswordActivity to
            // read.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PasswordActivity.class);
                    intent.putExtra("wifiModel", model);
                    activity.startActivity(intent);
                }
            });
        } else {
            // No other type gets anything bound.
            getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The null entry (type 1) gets the rate card, every other row a wifi card.
        if (viewType == 1) {
            return new RateViewHolder(activity.getLayoutInflater().inflate(R.layout.single_rate_card, viewGroup, false));
        }
        View itemView = activity.getLayoutInflater().inflate(R.layout.single_wifi_card, viewGroup, false);
        return new WifiViewHolder(itemView);
    }

    /**
     * Replaces the list and rebinds every row, so the position of a null entry in the new list
     * decides where the rate card appears.
     */
    public void setWifiModelArrayList(ArrayList<WifiModel> wifiModelsArrayList) {
        this.wifiModels = wifiModelsArrayList;
        notifyDataSetChanged();
    }

    /**
     * Holds the wifi card's views, looked up once when the holder is created and reused on every
     * bind.
     */
    class WifiViewHolder extends RecyclerView.ViewHolder {
        public ImageView signalIcon;
        public ImageView lockIcon;
        public TextView securityText;
        public TextView ssidText;
        public TextView macText;
        public TextView channelText;
        public TextView signalDbmText;

        public WifiViewHolder(View itemView) {
            super(itemView);
            signalIcon = (ImageView) itemView.findViewById(R.id.signal_image_icon);
            lockIcon = (ImageView) itemView.findViewById(R.id.lock_image_icon);
            securityText = (TextView) itemView.findViewById(R.id.text_security);
            ssidText = (TextView) itemView.findViewById(R.id.ssid_name);
            macText = (TextView) itemView.findViewById(R.id.mac_address);
            channelText = (TextView) itemView.findViewById(R.id.channel_text);
            signalDbmText = (TextView) itemView.findViewById(R.id.signal_dbm_text);
        }
    }

    /**
     * Holds the rate card's five star views. Its constructor is protected, but the enclosing
     * adapter can still create it.
     */
    class RateViewHolder extends RecyclerView.ViewHolder {

        public ImageView starOne;
        public ImageView starTwo;
        public ImageView starThree;
        public ImageView starFour;
        public ImageView starFive;

        protected RateViewHolder(View itemView) {
            super(itemView);
            starOne = (ImageView) itemView.findViewById(R.id.star_one);
            starTwo = (ImageView) itemView.findViewById(R.id.star_two);
            starThree = (ImageView) itemView.findViewById(R.id.star_three);
            starFour = (ImageView) itemView.findViewById(R.id.star_four);
            starFive = (ImageView) itemView.findViewById(R.id.star_five);
        }

    }
}
