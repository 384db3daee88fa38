/*
 * Callback contract for handing a Payload object to a consumer.
 */
package defaultpackage;

public interface PayloadHandler {
  final class Payload {
    public Payload(String jsonData) {

    }
  }

  void handle(Payload payload);
}
