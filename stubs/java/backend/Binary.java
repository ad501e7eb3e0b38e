package backend;

/** A reply of raw bytes with their content type (captcha images, uploaded files). */
public class Binary {

	public final String contentType;
	public final byte[] bytes;

	public Binary(String contentType, byte[] bytes) {
		this.contentType = contentType;
		this.bytes = bytes;
	}
}
