// Stand-in back end (not part of the app): an answer with an HTTP status other than 200, or with its own content type.
package backend;

public class Response {

	final int status;
	final String contentType;
	final byte[] body;

	public Response(int status, String text) {
		this(status, "text/plain; charset=UTF-8", text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public Response(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}
}
