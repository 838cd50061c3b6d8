/*
 * Shows a product options popup built from a HomeItemTO parsed out of the fragment's JSON
 * argument: an image, a price label, a code label and one selectable tag per associated product.
 * Tapping a tag redraws those three views and replaces currentProduct, which the add-to-cart and
 * image handlers read when they fire. Adding to the cart goes through a sign-in dialog and the
 * local cart when no user info is stored. Otherwise it goes through an asynchronous remote call
 * whose reply decides whether the item is also added locally.
 */
package com.daldalia.mapp.groupbuying.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.BaseContainerFragment;
import com.daldalia.mapp.base.ui.MainActivityCommonFragment;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.common.ui.GroupItemDetailsActivity;
import com.daldalia.mapp.common.ui.GroupItemDetailsTypeSelectionAcitivity;
import com.daldalia.mapp.groupbuying.to.AddCartResponseTO;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.shoppingcart.service.ShoppingCartService;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.StringUtils;
import com.wefika.flowlayout.FlowLayout;

import org.apache.commons.collections4.CollectionUtils;

public class FragmentPopupProductOptions extends MainActivityCommonFragment {

    /**
     * Starts as the parsed argument product and is replaced by each tapped option tag. Listeners
     * read this field at click time, so they act on the latest selection, not on the product first
     * shown.
     */
    private HomeItemTO currentProduct;

    /**
     * The image and the two labels are kept as fields so the option tag handlers can update them
     * after the view is built.
     */
    private ImageView currentImage;

    private TextView lbPrice;

    private TextView lbCode;

    /**
     * With a missing or blank CURRENT_PRODUCT_JSON argument, the view comes back without data or
     * click listeners. getArguments() must be non-null, so the fragment needs an arguments bundle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means layout parameters declared on the layout's root
        // element are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_product_options_view, null);
        String productJson = this.getArguments().getString("CURRENT_PRODUCT_JSON");
        if (StringUtils.isNotBlank(productJson)) {
            Gson gson = new Gson();
            currentProduct = gson.fromJson(productJson, HomeItemTO.class);
            initializeViewByData(currentProduct, view);
        }
        return view;
    }

    /**
     * Called once from onCreateView with the freshly parsed product, which at that moment is also
     * the value of currentProduct. That is why the selected-tag test below can compare against the
     * field.
     */
    private void initializeViewByData(HomeItemTO product, View rootView) {
        this.currentImage = (ImageView) rootView.findViewById(R.id.pop_product_options_img);
        // The first image comes from big_pic, whereas tapping an option tag loads that option's
        // small_pic.
        ImageLoad.displayImage(product.getBig_pic(), currentImage);

        lbPrice = (TextView) rootView.findViewById(R.id.pop_product_options_price_lb1);
        lbPrice.setText(CommonUtils.formatBigDecimalToString(product.getPrice()));

        lbCode = (TextView) rootView.findViewById(R.id.pop_product_options_code_lb1);
        lbCode.setText(product.getId());

        // Passes the field, not the parameter, so the product added is whichever option is
        // selected when the button is tapped.
        rootView.findViewById(R.id.pop_product_options_add_to_cart).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addToShoppingCart(v, currentProduct);
            }
        });

        this.currentImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toGroupItemDetailsActivity(getActivity(), currentProduct.getId());
            }
        });

        rootView.findViewById(R.id.pop_product_options_close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hosts are checked in a fixed order. In GroupItemDetailsTypeSelectionAcitivity
                // the activity handles back even when a container fragment is the parent.
                // Otherwise a BaseContainerFragment parent handles it, and only then is
                // GroupItemDetailsActivity tried. If none matches, the tap does nothing.
                if (getActivity() instanceof GroupItemDetailsTypeSelectionAcitivity) {
                    getActivity().onBackPressed();
                } else if (getParentFragment() instanceof BaseContainerFragment) {
                    ((BaseContainerFragment) getParentFragment()).onBackPressed();
                } else if (getActivity() instanceof GroupItemDetailsActivity) {
                    getActivity().onBackPressed();
                }
            }
        });

        // Tapping either placeholder area closes the popup like the close button does, except that
        // the type-selection activity is not checked first.
        rootView.findViewById(R.id.pop_product_options_topplaceholder).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentFragment() instanceof BaseContainerFragment) {
                    ((BaseContainerFragment) getParentFragment()).onBackPressed();
                } else if (getActivity() instanceof GroupItemDetailsActivity) {
                    getActivity().onBackPressed();
                }
            }
        });

        rootView.findViewById(R.id.pop_product_options_topplaceholder_top).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentFragment() instanceof BaseContainerFragment) {
                    ((BaseContainerFragment) getParentFragment()).onBackPressed();
                } else if (getActivity() instanceof GroupItemDetailsActivity) {
                    getActivity().onBackPressed();
                }
            }
        });

        final FlowLayout flowlayout = (FlowLayout) rootView.findViewById(R.id.id_flowlayout);
        if (CollectionUtils.isNotEmpty(product.getAsso_product_list())) {
            for (final HomeItemTO curItem : product.getAsso_product_list()) {
                final TextView btn = new TextView(getActivity());
                btn.setText(curItem.getName());
                // The tag whose id equals the shown product's id starts out highlighted. The ids
                // are compared with equals, so their values are compared rather than references.
                if (currentProduct.getId().equals(curItem.getId())) {
                    btn.setTextColor(getResources().getColor(R.color.white));
                    btn.setBackground(getResources().getDrawable(R.drawable.round_corner_product_option_label_selected));
                } else {
                    btn.setTextColor(getResources().getColor(R.color.common_text_light_grey));
                    btn.setBackground(getResources().getDrawable(R.drawable.round_corner_product_option_label_normal));
                }
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageLoad.displayImage(curItem.getSmall_pic(), currentImage);
                        lbPrice.setText(CommonUtils.formatBigDecimalToString(curItem.getPrice()));
                        lbCode.setText(curItem.getId());

                        currentProduct = curItem;

                        // Every tag is reset to the normal style before the tapped one is
                        // highlighted, so exactly one tag looks selected after each tap.
                        for (int i = 0; i < flowlayout.getChildCount(); i++) {
                            View child = flowlayout.getChildAt(i);
                            if (child instanceof TextView) {
                                ((TextView) child).setTextColor(getResources().getColor(R.color.common_text_light_grey));
                                ((TextView) child).setBackground(getResources().getDrawable(R.drawable.round_corner_product_option_label_normal));
                            }
                            ((TextView) child).setPadding(CommonUtils.dipTopx(getActivity(), 15), CommonUtils.dipTopx(getActivity(), 3), CommonUtils.dipTopx(getActivity(), 15), CommonUtils.dipTopx(getActivity(), 3));
                        }
                        btn.setTextColor(getResources().getColor(R.color.white));
                        btn.setBackground(getResources().getDrawable(R.drawable.round_corner_product_option_label_selected));
                        // Padding is set again after each setBackground, because a background
                        // drawable that has its own padding replaces the view's padding.
                        btn.setPadding(CommonUtils.dipTopx(getActivity(), 15), CommonUtils.dipTopx(getActivity(), 3), CommonUtils.dipTopx(getActivity(), 15), CommonUtils.dipTopx(getActivity(), 3));
                    }
                });
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(CommonUtils.dipTopx(getActivity(), 5), CommonUtils.dipTopx(getActivity(), 3), CommonUtils.dipTopx(getActivity(), 5), CommonUtils.dipTopx(getActivity(), 3));
                btn.setPadding(CommonUtils.dipTopx(getActivity(), 15), CommonUtils.dipTopx(getActivity(), 3), CommonUtils.dipTopx(getActivity(), 15), CommonUtils.dipTopx(getActivity(), 3));
                flowlayout.addView(btn, params);
            }
        }
    }


    /**
     * The parameter shadows the field and holds the option selected at tap time. With no stored
     * user info the dialog path runs; otherwise the remote cart is tried first.
     */
    private void addToShoppingCart(final View v, final HomeItemTO currentProduct) {
        if (CommonUtils.getCurrentUserInfo(getActivity()) == null) {
            // The button stays hidden while the dialog is open and is shown again on the confirm
            // path or when the dialog is cancelled.
            v.setVisibility(View.GONE);
            final Dialog dialog = new Dialog(getActivity());
            // A ColorDrawable of 0 is fully transparent, so only the custom layout shows.
            // requestWindowFeature has to run before setContentView, or Android throws.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_two_button);
            TextView btnConfirm = (TextView) dialog.findViewById(R.id.dlg_left_btn);
            TextView btnCancel = (TextView) dialog.findViewById(R.id.dlg_right_btn);
            TextView content = (TextView) dialog.findViewById(R.id.dlg_content);
            content.setText(getActivity().getString(R.string.msg_common_signin_before_add_item_to_cart));
            // The left button adds the item with a quantity of 1 to the local cart only. It then
            // refreshes the cart marker when hosted in MainActivity.
            btnConfirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShoppingCartService shoppingCartService = new ShoppingCartService(getActivity());
                    currentProduct.setPurchaseAmt(1);
                    shoppingCartService.addItemToLocalCart(currentProduct);

                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).updateShoppingCartMarker();
                    }
                    ComponentUtils.toastMsgToCenter(getActivity(), getActivity().getString(R.string.msg_home_order_add_to_cart_success));
                    if (v != null) {
                        v.setVisibility(View.VISIBLE);
                    }
                    dialog.dismiss();
                }
            });
            // The right button dismisses the dialog, goes back and, in MainActivity, opens the
            // profile tab. dismiss() does not fire the cancel listener below.
            btnCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    getActivity().onBackPressed();
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).gotoProfileTab();
                    }
                }
            });
            // Fires on a cancel such as the back key or a tap outside the dialog.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (v != null) {
                        v.setVisibility(View.VISIBLE);
                    }
                }
            });
            dialog.show();
        } else {
            try {
                final ShoppingCartService shoppingCartService = new ShoppingCartService(getActivity());
                shoppingCartService.addItemToRemoteCartAsync(currentProduct, new CommonAsyncCallBack() {
                    @Override
                    public void onFinished(String result) {
                        try {
                            SingleResultTO<AddCartResponseTO> rsp = null;
                            try {
                                // The TypeToken keeps the generic argument AddCartResponseTO so
                                // that Gson builds the nested data object. A syntax error leaves
                                // rsp null, so the rsp call below throws into the outer catch.
                                rsp = new Gson().fromJson(result,
                                        new TypeToken<SingleResultTO<AddCartResponseTO>>() {
                                        }.getType());
                            } catch (JsonSyntaxException e) {
                            }
                            // With code 0 and a true result, a quantity of 1 is added locally and
                            // success is shown. With a false result, a non-blank desc shows as a
                            // failure toast, otherwise the success message. Null data shows
                            // nothing.
                            if (rsp.getError_code() == 0) {
                                AddCartResponseTO item = (AddCartResponseTO) rsp.getData();
                                if (item != null) {
                                    if (item.isResult()) {
                                        rsp.getData();
                                        currentProduct.setPurchaseAmt(1);
                                        shoppingCartService.addItemToLocalCart(currentProduct);
                                        if (getActivity() instanceof MainActivity) {
                                            ((MainActivity) getActivity()).updateShoppingCartMarker();
                                        }
                                        ComponentUtils.toastMsgToCenter(getActivity(), getString(R.string.msg_home_order_add_to_cart_success));
                                    } else {
                                        if (item.getDesc() != null && StringUtils.isNotBlank(item.getDesc())) {
                                            ComponentUtils.toastFail(getActivity(), item.getDesc());
                                        } else {
                                            ComponentUtils.toastMsgToCenter(getActivity(), getString(R.string.msg_home_order_add_to_cart_success));
                                        }
                                    }
                                }
                            } else if (rsp.getError_code() == 10001) {
                                // session timed out
                                ComponentUtils.showRemindLoginDialog(getActivity(), R.string.msg_session_timeout);
                            }
                            // Reached for every parsed reply, including codes other than 0 and
                            // 10001, which show no message.
                            if (v != null) {
                                v.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Any exception while handling the reply, including a null rsp, ends
                            // here with the button visible and no message.
                            if (v != null) {
                                v.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFinishedTO(Object result) {

                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns a fixed title whichever product is shown.
     */
    @Override
    public String getTitle() {
        return "团购详细";
    }

    @Override
    protected void initMenu() {

    }

}
