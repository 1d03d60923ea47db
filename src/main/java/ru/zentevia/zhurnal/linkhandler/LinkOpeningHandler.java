/*
 * Resolves a link through the server and tells a listener either which screen to open or that the
 * link is not recognised. tryOpenLink shows a progress dialog and sends the link in a request
 * bundle. On response it hides the dialog and checks the returned type against LinkTypes: a known
 * type becomes a fragment, and any other type goes back to the listener as the raw link. On error
 * the dialog is hidden and neither listener method is called.
 */
package ru.zentevia.zhurnal.linkhandler;

import android.app.ProgressDialog;
import android.os.Bundle;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.activity.StateStoreFragment;
import ru.zentevia.zhurnal.server.entities.links.EntityLinkType;
import ru.zentevia.zhurnal.server.entities.links.EntityLinkTypeData;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;
import ru.zentevia.zhurnal.utils.DialogUtils;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class LinkOpeningHandler {
  private final StateStoreFragment mStateStoreFragment;
  private final Listener listener;
  /**
   * Holds the last dialog shown. Each tryOpenLink call replaces it, so only the latest dialog can
   * be cancelled.
   */
  private ProgressDialog progressDialog;

  public LinkOpeningHandler(StateStoreFragment stateStoreFragment, final Listener listener) {
    mStateStoreFragment = stateStoreFragment;
    this.listener = listener;
  }

  public interface Listener {
    void onFragmentOpeningRequired(RichFragment fragment);

    void onLinkIsNotInDomain(String link);
  }

  public final void tryOpenLink(final String linkUrl) {
    showProgress();
    Bundle bundle = new Bundle();
    // The key "link" carries the URL for the server to classify.
    bundle.putString("link", linkUrl);
    ServerApi.request(bundle, new OnServerApiResponseListener<EntityLinkTypeData>() {
      @Override
      public void onResponse(EntityLinkTypeData result,
          ResponseType responseType) {
        proceedCheckingLinkTypeIsCorrect(linkUrl, result);
      }

      @Override
      public void onError(ServerApiException exception,
          String errorMessage) {
        LinkOpeningHandler.this.hideProgress();
      }
    });
  }

  private void showProgress() {
    progressDialog = DialogUtils.showProgressMessage(mStateStoreFragment.getActivity());
  }

  private void hideProgress() {
    // The dialog is null when the dialog utility returned nothing; cancel is skipped if the dialog
    // is already gone.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.cancel();
    }
  }

  private void proceedCheckingLinkTypeIsCorrect(final String link, final EntityLinkTypeData data) {
    hideProgress();
    EntityLinkType linkType = data.getData();
    // Validity means membership in the LinkTypes table, so a type such as 1 goes to
    // onLinkIsNotInDomain.
    if (LinkTypes.isValidLinkType(linkType.getType())) {
      RichFragment fragment = getFragmentByLinkType(linkType);
      listener.onFragmentOpeningRequired(fragment);
    } else {
      listener.onLinkIsNotInDomain(link);
    }
  }

  private RichFragment getFragmentByLinkType(EntityLinkType data) {
    return LinkTypes.get(data.getType()).getFragment(data);
  }
}
