package cast.repository

import domain.CastRepository
import ir.zenvovel.app.nativeui.data.api.CastService
import java.io.IOException
import java.security.cert.CertificateException
import kotlin.coroutines.cancellation.CancellationException
import movie.model.Movie
import result.ApiResult
import retrofit2.HttpException

/**
 * Maps every outcome of a movie request to an ApiResult and never throws for HTTP or I/O failures;
 * only a cancellation of the caller goes on up.
 */
class CastRepositoryImpl(
    private val castService: CastService,
) : CastRepository {
    override suspend fun getMovie(movieId: Int): ApiResult<Movie> {
        // Stays empty when a body is present but the response is unsuccessful, or when neither
        // body nor error body exists.
        var result: ApiResult<Movie> = ApiResult.empty()
        try {
            val response = castService.getMovie(movieId = movieId)
            val body = response.body()
            if (body != null) {
                if (response.isSuccessful) {
                    result = ApiResult.success(body)
                }
            } else {
                response.errorBody()?.let { errorBody ->
                    try {
                        // Reading the error body can throw IOException, which is caught here
                        // rather than by the outer handlers.
                        result = ApiResult.errorBody(errorBody)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        result = ApiResult.unknownError(e)
                    }
                }
            }
        } catch (e: HttpException) {
            e.printStackTrace()
            result = ApiResult.httpError(e)
        } catch (e: CancellationException) {
            // A cancelled caller is not a failed request: the cancellation goes on up.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            val exception = e.cause
            if (exception != null) {
                if (exception is CertificateException) {
                    // Only a CertificateException found as the direct cause is reported as a
                    // certificate error; anything else is unknown.
                    result = ApiResult.certificateError(exception)
                } else {
                    result = ApiResult.unknownError(e)
                }
            } else {
                result = ApiResult.unknownError(e)
            }
        }

        return result
    }
}
