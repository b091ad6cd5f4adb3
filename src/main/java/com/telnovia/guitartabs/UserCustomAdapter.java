/*
 * Binds User rows to a list layout and gives each row a share button and a delete button, each of
 * which opens a confirmation dialog first. Share passes the row's name, without ".gts", to
 * common_functions.share_file, which sends the file in the background and then runs a success or
 * error callback that turns the same dialog into a result dialog. Delete removes the matching file
 * under the app's composertabs folder, then drops the row from the backing list and refreshes the
 * list. The backing list is the one handed to ArrayAdapter, so adding or removing through data
 * changes what the adapter shows. refreshdata appends a new row that is not "global", so its
 * buttons are visible.
 */
package com.telnovia.guitartabs;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

//===========custom adapter class============
public class UserCustomAdapter extends ArrayAdapter<User> {
    int layoutResourceId;
    /**
     * This is the same list passed to super, so changes made through it are what the adapter
     * counts and displays.
     */
    ArrayList<User> data;
    Context context;
    /**
     * Overwritten on every getView call, so it only holds the row most recently bound. The click
     * handlers read data.get(position) instead of this field.
     */
    User user;

    public UserCustomAdapter(Context context, int layoutResourceId, ArrayList<User> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserHolder holder;

        if (convertView == null) {
            // The context must be an Activity, or this cast throws a ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder = new UserHolder();
            holder.textName = (TextView) convertView.findViewById(R.id.textView1);
            holder.textLocation = (TextView) convertView.findViewById(R.id.textView3);
            holder.btnDelete = (Button) convertView.findViewById(R.id.button2);
            holder.imgView = (ImageView) convertView.findViewById(R.id.imagev1);
            holder.btnShare = (Button) convertView.findViewById(R.id.editbutton);
            // The holder stored here is what the else branch reads back when the view is reused.
            convertView.setTag(holder);
        } else {
            holder = (UserHolder) convertView.getTag();
        }

        user = data.get(position);

        holder.textName.setText(user.getName());
        holder.textLocation.setText(user.getLocation());
        // For rows created by "global", both buttons are hidden, so neither share nor delete can
        // be reached for them.
        holder.btnDelete.setVisibility(user.getvisibility());
        holder.btnShare.setVisibility(user.getvisibility());
        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText("Share on Cloud")
                            .setContentText("This file will be shared with other users!")
                            .setCancelText("Cancel")
                            .setConfirmText("Yes")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(final SweetAlertDialog sDialog) {
                                    // share_file runs the upload on its own thread and posts one
                                    // of the two Runnables back to the main thread, so the dialog
                                    // can be changed from them directly.
                                    common_functions cc =  new common_functions();
                                    sDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                                    // read_file appends ".gts" again, so the name loses its
                                    // extension here. For example, "riff.gts" is sent as "riff".
                                    // replace removes every ".gts" in the name, not only a
                                    // trailing one.
                                    cc.share_file(data.get(position).getName().replace(".gts",""),getContext().getApplicationContext(), new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reuses the progress dialog as a success message and
                                            // clears the confirm listener, so pressing OK just
                                            // closes it.
                                            sDialog
                                                    .setTitleText("File Shared!")
                                                    .setContentText("Pending Approval, Approved files will appear in Global.")
                                                    .setConfirmText("OK")
                                                    .setConfirmClickListener(null)
                                                    .showCancelButton(false)
                                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                        }
                                    }, new Runnable() {
                                        @Override
                                        public void run() {
                                            sDialog
                                                    .setTitleText("Error")
                                                    .setContentText("File could not be shared!")
                                                    .setConfirmText("OK")
                                                    .setConfirmClickListener(null)
                                                    .showCancelButton(false)
                                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                        }
                                    });
                                }
                            })
                            .show();
                } catch (Exception e) {

                }
            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Delete")
                            .setContentText("Are you sure you want to delete?")
                            .setCancelText("Cancel")
                            .setConfirmText("Yes")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // position is the one captured when this row was bound. After
                                    // a removal, notifyDataSetChanged rebinds the rows, so the
                                    // other rows get their new positions.
                                    String name = data.get(position).getName();
                                    File origin_file = new File(App_World.getGlobalAppContext().getFilesDir().toString() + "/composertabs/" + name);
                                    // When the file is not there, neither branch runs and the
                                    // dialog stays in its confirm state without any result
                                    // message.
                                    if (origin_file.exists()) {
                                        try {
                                            // File.delete reports failure by returning false, and
                                            // turning that into an exception sends it to the error
                                            // dialog below.
                                            if (!origin_file.delete())
                                                throw new IOException("Cannot delete " + name);

                                            // The row is removed only after the file is really
                                            // gone, so the list and the folder stay in step. For
                                            // example, removing position 1 of three rows shifts
                                            // the last row up to position 1.
                                            data.remove(position);
                                            notifyDataSetChanged();

                                            sDialog
                                                    .setTitleText("Deleted!")
                                                    .setContentText("File has been deleted.")
                                                    .setConfirmText("OK")
                                                    .setConfirmClickListener(null)
                                                    .showCancelButton(false)
                                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                                        } catch (Exception e) {
                                            // Reached when deletion fails or any later step
                                            // throws, and the row is left in the list.
                                            Log.d("Exception", e.toString());
                                            sDialog
                                                    .setTitleText("Error")
                                                    .setContentText("Error Occured!!")
                                                    .setConfirmText("OK")
                                                    .setConfirmClickListener(null)
                                                    .showCancelButton(false)
                                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);

                                        }

                                    }
                                }
                            })
                            .show();
                } catch (Exception e) {

                }
            }
        });


        return convertView;
    }

    /**
     * Caches the row's child views in the convert view's tag, so they are not looked up again on
     * reuse. imgView is looked up but not filled in getView.
     */
    static class UserHolder {
        TextView textName;
        TextView textLocation;
        ImageView imgView;
        Button btnDelete;
        Button btnShare;
    }

    /**
     * Appends a row whose creator is "cchord", which is not "global", so the new row shows its
     * share and delete buttons. The location is always the same fixed text, and the list refreshes
     * at once.
     */
    public void refreshdata(final String filename
    ) {
        data.add(new User(filename, "blablabla", "cchord"));
        notifyDataSetChanged();
    }
}
