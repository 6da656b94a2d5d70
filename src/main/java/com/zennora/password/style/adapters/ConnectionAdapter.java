/*
 * Feeds a RecyclerView with one card per discovered network host, filling each card with the
 * host's address, name and a device icon chosen from its type and liveness. On every bind it also
 * builds a vendor lookup request for the host's hardware address. The response callback parses the
 * company name, stores it on the HostBean, and writes it to the card's brand line if the card
 * still belongs to that host. The host list is held by reference and swapped through
 * setConnectionModelArrayList, which triggers a full rebind.
 */
package com.zennora.password.style.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennora.password.style.R;
import com.zennora.password.style.discovery.network.HostBean;
import com.zennora.password.style.network.ApiRequest;

import java.util.ArrayList;

import org.json.JSONObject;

public class ConnectionAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied; getItemCount and every bind read it directly, so it must be
     * non-null once the RecyclerView asks for items.
     */
    private ArrayList<HostBean> hostList;
    /**
     * Serves both to inflate card layouts and as the context handed to each lookup request.
     */
    private Activity activity;

    public ConnectionAdapter(ArrayList<HostBean> hosts, Activity a) {
        hostList = hosts;
        activity =a ;
    }

    @Override
    public int getItemCount() {
        return hostList.size();
    }


    /**
     * Returns true only when the object has the key; any exception thrown by the check, such as
     * from a null object, is swallowed and reported as false.
     */
    public boolean isStringExists(JSONObject jsonObject, String s) {
        try {
            if (jsonObject.has(s)) {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final HostBean hostBean = hostList.get(position);
        // The cast holds because onCreateViewHolder only ever creates ConnectionViewHolder
        // instances.
        final ConnectionViewHolder connectionViewHolder = (ConnectionViewHolder) viewHolder;
        // The brand line starts out showing the hardware address; the response callback replaces
        // it only when the looked-up company name differs.
        connectionViewHolder.brandText.setText(hostBean.getHardwareAddress());
        connectionViewHolder.ipText.setText(hostBean.getIpAddress());
        connectionViewHolder.macText.setText(hostBean.getHardwareAddress());

        // Icon choice is ordered: deviceType 0 takes the router icon regardless of liveness.
        // Otherwise a host shows as up if isAlive is 1 or its hardware address is anything but all
        // zeros, and as down only when both fail.
        if (hostBean.deviceType == 0) {
            connectionViewHolder.deviceImage.setImageResource(R.drawable.router);
        } else if (hostBean.isAlive == 1 || !hostBean.hardwareAddress.equals("00:00:00:00:00:00")) {
            connectionViewHolder.deviceImage.setImageResource(R.drawable.computer);
        } else {
            connectionViewHolder.deviceImage.setImageResource(R.drawable.computer_down);
        }

        if (hostBean.hostname == null || hostBean.hostname.equals(hostBean.ipAddress)) {
            connectionViewHolder.ipText.setText(hostBean.ipAddress);
        } else {
            connectionViewHolder.ipText.setText(hostBean.hostname + " (" + hostBean.ipAddress + ")");
        }

        // Look up the vendor of this MAC address and show it as the brand
        String uri = "https://macvendors.co/api/" + hostBean.getHardwareAddress() + "/json";

        // A new request object is built on every bind, so rebinding a row repeats the lookup. The
        // listener closes over hostBean and this holder, which is why both are final.
        new ApiRequest(activity, Request.Method.POST, uri, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Any parse failure, including a body that is not JSON or lacks a "result"
                    // object, lands in the catch below and leaves the brand line as it was.
                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject result = jsonObject.getJSONObject("result");
                    String company_name="";

                    String start_hex = "";
                    String end_hex = "";
                    String address = "";
                    String country = "";
                    String type = "";
                    String mac_prefix = "";
                    // Each optional key defaults to an empty string when absent, so a result with
                    // no "company" key stores, and may display, an empty company name.
                    if(isStringExists(result,"start_hex")){
                        start_hex = result.getString("start_hex");
                    }
                    if(result.has("end_hex")){
                        end_hex = result.getString("end_hex");
                    }

                    if(result.has("company")){
                        company_name = result.getString("company");
                    }

                    if(result.has("address")){
                        address = result.getString("address");
                    }

                    if(result.has("country")){
                        country = result.getString("country");
                    }

                    if(result.has("type")){
                        type = result.getString("type");
                    }

                    if(result.has("mac_prefix")){
                        mac_prefix = result.getString("mac_prefix");
                    }

                    // The name is stored on the HostBean even when the card has since been
                    // recycled, so the model keeps it whichever host the card now shows.
                    hostBean.setCompanyName(company_name);

                    // The text is set only when the card still shows this host's MAC (it may have
                    // been recycled for another host) and differs from what the card shows.
                    if (connectionViewHolder.macText.getText().toString().equals(hostBean.getHardwareAddress())
                            && !hostBean.getCompanyName().equals(connectionViewHolder.brandText.getText().toString())) {
                        connectionViewHolder.brandText.setText(company_name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


    }

    /**
     * attachToRoot is false because the RecyclerView attaches item views itself; the parent is
     * passed so the layout's parameters resolve against it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = activity.getLayoutInflater().inflate(R.layout.single_connection_card, viewGroup, false);
        return new ConnectionViewHolder(itemView);
    }

    /**
     * Replaces the list reference and rebinds every row, which builds a fresh vendor lookup
     * request for each row bound.
     */
    public void setConnectionModelArrayList(ArrayList<HostBean> connectionModelArrayList) {
        this.hostList = connectionModelArrayList;
        notifyDataSetChanged();
    }

    /**
     * Finds each card view once per holder, so binds reuse the references instead of searching the
     * view tree.
     */
    class ConnectionViewHolder extends RecyclerView.ViewHolder {
        public TextView ipText;
        public TextView macText;
        public TextView brandText;
        public ImageView deviceImage;
        public LinearLayout progressLayout;

        public ConnectionViewHolder(View itemView) {
            super(itemView);
            ipText = (TextView) itemView.findViewById(R.id.ip_text);
            macText = (TextView) itemView.findViewById(R.id.mac_text);
            brandText = (TextView) itemView.findViewById(R.id.brand_text);
            deviceImage = (ImageView) itemView.findViewById(R.id.device_image);
            progressLayout = (LinearLayout)itemView.findViewById(R.id.linear_progress);

        }
    }
}
