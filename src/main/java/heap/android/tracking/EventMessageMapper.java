package heap.android.tracking;

import com.heapanalytics.android.internal.EventProtos;

import java.util.Map;

/**
 * Rewrites the class names an event message carries (the pageview's activity and the event's
 * visible fragments) from their obfuscated names to their original ones. Names that the mapping
 * lacks are kept.
 */
public class EventMessageMapper {

  public EventProtos.Message map(EventProtos.Message message, Map<String, String> classMappings) {
    if (classMappings.isEmpty()) return message;
    EventProtos.Message.Builder builder = message.toBuilder();
    if (message.hasPageviewInfo() && message.getPageviewInfo().hasActivity()) {
      EventProtos.PageviewInfo pageview = message.getPageviewInfo();
      String name = pageview.getActivity().getClassName();
      builder.setPageviewInfo(pageview.toBuilder()
          .setActivity(pageview.getActivity().toBuilder().setClassName(original(name, classMappings))));
    }
    if (message.hasEvent()) {
      EventProtos.Event.Builder event = message.getEvent().toBuilder();
      for (int i = 0; i < event.getVisibleFragmentsCount(); i++) {
        EventProtos.FragmentInfo fragment = event.getVisibleFragments(i);
        event.setVisibleFragments(i, fragment.toBuilder()
            .setClassName(original(fragment.getClassName(), classMappings)));
      }
      builder.setEvent(event);
    }
    return builder.build();
  }

  private static String original(String name, Map<String, String> classMappings) {
    String mapped = classMappings.get(name);
    return mapped != null ? mapped : name;
  }
}
