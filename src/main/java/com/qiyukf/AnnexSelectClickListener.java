/*
 * Handles a tap on the attachment-picker control and sends the user to one of three pickers,
 * asking for photo permission first where needed. When the SDK options turn on the system document
 * picker, it opens a system chooser or a custom jumper right away with no permission check.
 * Otherwise it opens the picker only once the permission is granted or logged. If not, it passes a
 * permission request to a host event handler when one is set, and every other path ends in
 * PreviewAdapter.checkPermission.
 */
package com.qiyukf;

import android.content.Intent;
import android.view.View;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.qiyukf.unicorn.mediaselect.Matisse;
import com.qiyukf.unicorn.mediaselect.MimeType;

import java.util.Arrays;
import java.util.List;

class AnnexSelectClickListener implements View.OnClickListener {
	final PreviewAdapter holder;

	AnnexSelectClickListener(PreviewAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The options are read on every tap, so a change to the setting takes effect on the next
		// click.
		boolean useSAF = com.qiyukf.unicorn.SessionManager.getOptions().isUseSAF;
		if (useSAF) {
			// With no custom jumper set, a system chooser wraps the media-pick intent. It is
			// started from the fragment when there is one, so the result goes to the fragment and
			// not the activity.
			if (holder.previewJumper == null) {
				Intent mediaPickIntent = MediaPickIntents.createMediaPickIntent(false);
				Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
				chooserIntent.putExtra(Intent.EXTRA_INTENT, mediaPickIntent);
				if (holder.fragment != null)
					holder.fragment.startActivityForResult(chooserIntent, 17);
				else
					holder.activity.startActivityForResult(chooserIntent, 17);
			} else {
				holder.clickListener.clickPosition(holder);
				// The picker's limit is the number of free slots out of 6, so with 2 items already
				// selected it allows 4 more.
				holder.previewJumper.jumpSelectAnnexActivity(6 - holder.selectedList.size());
			}
			return;
		}

		if (PermissionLogger.getInstance().isPermissionGranted(holder.activity)
				|| PermissionLogger.getInstance().isPermissionLogged(holder.activity)) {
			if (holder.previewJumper != null) {
				holder.clickListener.clickPosition(holder);
				holder.previewJumper.jumpSelectAnnexActivity(6 - holder.selectedList.size());
			} else {
				// Request code 17 matches the chooser path, so one result handler can serve both
				// pickers.
				Matisse.startSelectMediaFile(holder.activity, MimeType.ofAll(), 6 - holder.selectedList.size(), 17);
			}
		} else if (com.qiyukf.unicorn.SessionManager.getOptions().sdkEvents != null
				&& com.qiyukf.unicorn.SessionManager.getOptions().sdkEvents.eventProcessFactory != null) {
			// The host event is raised only while the image permissions are actually missing. If
			// they are held, the code goes straight to checkPermission.
			if (!PermissionUtil.hasPermissions(holder.activity, PermissionRequest.IMAGE_REQUEST_PERMISSIONS)) {
				UnicornEventBase event = com.qiyukf.unicorn.SessionManager.getOptions().sdkEvents.eventProcessFactory.eventOf(5);
				if (event != null) {
					List<String> permission = Arrays.asList(PermissionRequest.IMAGE_REQUEST_PERMISSIONS);
					RequestPermissionEventEntry permissionEntry = new RequestPermissionEventEntry();
					permissionEntry.setScenesType(0);
					permissionEntry.setPermissionList(permission);
					// Success, error and "not processed" all continue with the ordinary permission
					// check. Only an intercepted event stops the flow, with a toast.
					event.onEvent(permissionEntry, holder.activity, new EventCallback() {
						@Override
						public void onProcessEventSuccess(Object obj) {
							PreviewAdapter.checkPermission(holder, event, permissionEntry);
						}

						@Override
						public void onPorcessEventError() {
							PreviewAdapter.checkPermission(holder, event, permissionEntry);
						}

						@Override
						public void onNotPorcessEvent() {
							PreviewAdapter.checkPermission(holder, event, permissionEntry);
						}

						@Override
						public void onInterceptEvent() {
							ToastUtils2.showToast(R.string.ysf_no_permission_photo);
						}
					});
				} else {
					PreviewAdapter.checkPermission(holder, null, null);
				}
			} else {
				PreviewAdapter.checkPermission(holder, null, null);
			}
		} else {
			PreviewAdapter.checkPermission(holder, null, null);
		}
	}
}
