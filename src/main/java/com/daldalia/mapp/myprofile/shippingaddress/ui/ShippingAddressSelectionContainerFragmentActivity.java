/*
 * Activity that hosts the shipping address container and returns the selected address to its
 * caller. It returns the address as JSON under INTENT_DATA_ADDRESS_JSON with RESULT_OK, or returns
 * RESULT_CANCELED. It implements the listeners of the container, the area list and the add page.
 * An area choice is routed back to the top fragment, and a saved address ends the activity. It
 * also serves picture requests for the add page: a dialog starts the camera or a gallery picker,
 * and the decoded Bitmap goes to the current fragment. The camera's target Uri is kept in
 * capturedImgMap, which survives recreation through the saved instance state.
 */
package com.daldalia.mapp.myprofile.shippingaddress.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.CommonContainerFragmentActivity;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientAddrTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.SystemBarUtil;
import com.daldalia.mapp.utils.TrackUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShippingAddressSelectionContainerFragmentActivity extends CommonContainerFragmentActivity implements
        ShippingAddressSelectionContainerFragment.AddressOperationsListener,
        ProfileAreaListFragment.AreaSelectionOperationListener,
        ProfileAddressAddFragment.AddressAddOperationListener{


    private static final Logger logger = LoggerFactory.getLogger(ShippingAddressSelectionContainerFragmentActivity.class);
    /**
     * Camera requests use these codes directly, and gallery requests use the code plus 100, so
     * onActivityResult can tell the source.
     */
    protected static final int REQ_IMG_1 = 1;
    protected static final int REQ_IMG_2 = 2;

    /**
     * Maps a request code to the Uri of its image. The camera target is stored before launch, and
     * a gallery pick is stored when its result arrives.
     */
    private Map<Integer, Uri> capturedImgMap = new HashMap<Integer, Uri>();

    public ShippingAddressSelectionContainerFragmentActivity() {
        super(new ShippingAddressSelectionContainerFragment());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target Uris saved under "capturedImg_<code>"; without them a camera
        // result could not be found after the activity is recreated.
        if (savedInstanceState != null) {
            for (int code : new int[]{REQ_IMG_1, REQ_IMG_2}) {
                Uri savedUri = savedInstanceState.getParcelable("capturedImg_" + code);
                if (savedUri != null) {
                    capturedImgMap.put(code, savedUri);
                }
            }
        }
        TrackUtils.onPageStart(this);
        hideMenu();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Map.Entry<Integer, Uri> entry : capturedImgMap.entrySet()) {
            outState.putParcelable("capturedImg_" + entry.getKey(), entry.getValue());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemBarUtil.setBackgroundColor(this, getResources().getColor(R.color.common_bg));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onAddressSelected(ProfileRecipientAddrTO addr) {
        logger.debug("Shipping address is selected");
        // A null address finishes with RESULT_CANCELED.
        if(addr != null) {
            logger.debug(addr.toString());
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("INTENT_DATA_ADDRESS_JSON", new Gson().toJson(addr));
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }

    }

    @Override
    public void onAddressSaved(int status, Object data) {
        // if change is cancelled,
        if(data == null || !(data instanceof ProfileRecipientAddrTO) || ((ProfileRecipientAddrTO)data).getId() == null) {
            ShippingAddressSelectionContainerFragmentActivity.this.onBackPressed();
            if(getCurrentFragment() instanceof ShippingAddressSelectionFragment) {
                ((ShippingAddressSelectionFragment)getCurrentFragment()).refreshList();
            }
        } else {
            // A saved address with an id is returned to the caller at once.
            onAddressSelected((ProfileRecipientAddrTO)data);
        }
    }

    @Override
    public void onNoMoreFragmentCanPop() {
        // When the container cannot pop any further, the activity finishes as cancelled.
        onAddressSelected(null);
    }

    @Override
    public void onAreaSelected(Bundle args) {
        // The area list's Bundle, with mode, recipient and address JSON, is passed to the
        // superclass to go back and fill the top fragment.
        goBackAndPopulateDataToTopFragment(args);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are only logged, and the superclass is not called for them.
        if (resultCode != RESULT_OK) {
            logger.warn(requestCode + ", " + resultCode + "," + data);
            return;
        }
        onPicCapturedReceived(requestCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onPicCapturedReceived(int requestCode, Intent data) {
        Bitmap bitmap = null;
        Uri uri = null;
        // The current fragment is cast to ProfileAddressAddFragment, the page that receives the
        // image.
        ProfileAddressAddFragment fg = (ProfileAddressAddFragment) getCurrentFragment();
        switch (requestCode) {
            // Camera results are read from the Uri stored before the camera was launched.
            case REQ_IMG_1:
            case REQ_IMG_2:
                try {
                    uri = capturedImgMap.get(requestCode);
                    InputStream imgStream = getContentResolver().openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(imgStream);
                } catch (FileNotFoundException e) {
                    logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                }
                break;
            // Gallery results bring their own Uri, stored under the base code; for example 101 is
            // stored under 1, replacing any earlier camera Uri.
            case REQ_IMG_1+100:
            case REQ_IMG_2+100:
                capturedImgMap.put(requestCode-100, data.getData());
                try {
                    uri = capturedImgMap.get(requestCode-100);
                    InputStream imgStream = getContentResolver().openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(imgStream);
                } catch (FileNotFoundException e) {
                    logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                }
                break;
        }
        // The Bitmap is null if the file is not found or cannot be decoded, and both values are
        // null for any other request code.
        fg.setCroppedImageData(bitmap, uri);
    }

    /**
     * REQ_IMG_code is REQ_IMG_1 or REQ_IMG_2 and picks which image slot the result fills.
     */
    public void showCaptureImgDialog(final Integer REQ_IMG_code) {
        String item1 = getString(R.string.label_profile_change_pic_item1);
        String item2 = getString(R.string.label_profile_change_pic_item2);
        String[] items = {item1, item2};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.label_profile_change_pic_title));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Row 0 is the camera and any other row is the gallery.
                if (item == 0) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File picDir = Environment.getExternalStorageDirectory();
                    if (picDir.exists() && picDir.isDirectory()) {
                        // Deletes earlier files whose names contain the temp prefix from the
                        // storage root before a new one is created.
                        File[] delFiles = picDir.listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File file) {
                                if (file == null) return false;
                                else {
                                    return file.getName().indexOf("haitao_temp_") != -1;
                                }
                            }
                        });
                        if (delFiles != null) {
                            for (File file : delFiles) {
                                file.delete();
                            }
                        }
                    }

                    // A random name for each capture; the Uri is recorded under the request code
                    // before launch so the result handler can read the file back.
                    Uri imgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "haitao_temp_" + UUID.randomUUID().toString() + ".jpg"));
                    capturedImgMap.put(REQ_IMG_code, imgUri);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                    try {
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, REQ_IMG_code);
                    } catch (ActivityNotFoundException e) {
                        logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // The gallery chooser uses the request code plus 100.
                    startActivityForResult(Intent.createChooser(intent, "Complete action using"), REQ_IMG_code+100);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


}
