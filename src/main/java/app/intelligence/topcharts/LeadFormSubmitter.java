/*
 * Sends two kinds of lead forms to the backend and reports the outcome through one optional
 * listener. Each submit method packs its arguments into a string map, builds an IntRequestService
 * and subscribes, with the request running on the IO scheduler and the callbacks delivered on the
 * main-thread scheduler. Both success handlers end in notifySuccess and every error ends in
 * onError, so a listener hears onSuccess or onFailure once per submission. setListener may be
 * called at any time, and results that arrive while no listener is set are dropped.
 */
package app.intelligence.topcharts;

import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import com.lorsatia.app.application.intelligence.api.IntRequestService;

import java.util.HashMap;
import java.util.Map;

public class LeadFormSubmitter {
    /**
     * Nullable. Each callback checks it, so a submission can finish after the listener has been
     * cleared without failing.
     */
    private LeadFormListener listener;

    public interface LeadFormListener {
        void onSuccess();
        void onFailure();
    }

    private void onFirstSubmitted(Void data) {
        notifySuccess();
    }

    private void onSecondSubmitted(Void data) {
        notifySuccess();
    }

    private void onError(Throwable throwable) {
        if (listener != null) {
            listener.onFailure();
        }
    }

    private void notifySuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void submitContactForm(String firstName, String lastName, String email, String company, String skypeId) {
        Map<String, String> formParameters = new HashMap<>();
        formParameters.put("first_name", firstName);
        formParameters.put("last_name", lastName);
        formParameters.put("email", email);
        formParameters.put("company", company);
        formParameters.put("phone", skypeId);

        // A new service is created on every call and the returned Subscription is not kept, so
        // this class cannot cancel a submission once it has started.
        IntRequestService service = ServiceFactory.createPrimaryService(IntRequestService.class);
        service.requestAccess(formParameters)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(this::onFirstSubmitted, this::onError);
    }

    public void submitDemoRequest(String firstName, String lastName, String email, String company, String phone) {
        Map<String, String> formParameters = new HashMap<>();
        formParameters.put("FirstName", firstName);
        formParameters.put("LAST_NAME", lastName);
        formParameters.put("EMAIL", email);
        formParameters.put("COMPANY", company);
        formParameters.put("PHONE", phone);
        // The demo form also carries fixed routing and tracking parameters, which are sent
        // unchanged on every request.
        formParameters.put("munchkinId", "MUNCHKIN_ID");
        formParameters.put("utm_source__c", "exampleco");
        formParameters.put("utm_content__c", "demo");
        formParameters.put("DemoRequestType__c", "mobile_intelligence_request");
        formParameters.put("_mktoReferrer", "BrandedApp");
        formParameters.put("formVid", "FORM_ID");
        formParameters.put("formid", "FORM_ID");
        formParameters.put("_mkt_trk", "id:MUNCHKIN_ID&token:TRACKING_TOKEN");

        IntRequestService service = ServiceFactory.createPrimaryService(IntRequestService.class);
        service.requestDemo(formParameters)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(this::onSecondSubmitted, this::onError);
    }

    public void setListener(LeadFormListener listener) {
        this.listener = listener;
    }
}
