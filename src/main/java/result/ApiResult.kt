package result

import java.io.IOException
import java.security.cert.CertificateException
import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * The outcome of one request: the body on success, else what went wrong, with the error body
 * the server sent, the HTTP error or the exception.
 */
class ApiResult<out T> private constructor(
    val status: Status,
    val data: T? = null,
    val errorBody: String? = null,
    val exception: Exception? = null,
) {
    /**
     * Only SUCCESS carries data. EMPTY carries nothing.
     */
    enum class Status { EMPTY, SUCCESS, HTTP_ERROR, CERTIFICATE_ERROR, UNKNOWN_ERROR }

    companion object {
        fun <T> empty(): ApiResult<T> = ApiResult(Status.EMPTY)

        /**
         * A null value of a nullable T still counts as SUCCESS.
         */
        fun <T> success(data: T): ApiResult<T> = ApiResult(Status.SUCCESS, data = data)

        /** Reads the error body, which can throw. */
        @Throws(IOException::class)
        fun <T> errorBody(body: ResponseBody): ApiResult<T> = ApiResult(Status.HTTP_ERROR, errorBody = body.string())

        /**
         * This shares HTTP_ERROR with errorBody. It has the exception and no body, so callers tell
         * the two apart by which field is set.
         */
        fun <T> httpError(e: HttpException): ApiResult<T> = ApiResult(Status.HTTP_ERROR, exception = e)

        fun <T> certificateError(e: CertificateException): ApiResult<T> = ApiResult(Status.CERTIFICATE_ERROR, exception = e)

        fun <T> unknownError(e: Exception): ApiResult<T> = ApiResult(Status.UNKNOWN_ERROR, exception = e)
    }
}
