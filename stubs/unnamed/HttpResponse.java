// Stand-in for the response the library copy HttpRequest returns (no first-commit file defines it).
package unnamed;

public class HttpResponse {
    public final int code;
    public final String content;

    public HttpResponse(int code, String content) {
        this.code = code;
        this.content = content;
    }
}
