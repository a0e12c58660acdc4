/*
 * Native side of CodecUtils and NativeCircularBuffer: receives RTP datagrams carrying Opus over
 * UDP, decodes them at 48 kHz and pushes the PCM into a ring buffer, which a player thread drains
 * at the real rate into the audio output.
 */
#include <jni.h>
#include <errno.h>
#include <pthread.h>
#include <stdatomic.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include <netinet/in.h>
#include <sys/socket.h>
#include <opus/opus.h>
#include "audio_output.h"

#define SAMPLE_RATE 48000
/* The longest Opus frame (120 ms), per channel */
#define MAX_FRAME 5760
/* The ring buffer holds one second of PCM */
#define QUEUE_FRAMES SAMPLE_RATE
/* The player writes 10 ms at a time */
#define CHUNK_FRAMES 480
/* Gain while ducked (about -12 dB) */
#define DUCK_GAIN 0.25f
#define MAX_SOCKETS 8

static atomic_int running;
static atomic_int ducked;

/* Guards the decoder and the table of open sockets */
static pthread_mutex_t codec_lock = PTHREAD_MUTEX_INITIALIZER;
static OpusDecoder *decoder;
static int decoder_channels;
static int sockets[MAX_SOCKETS];

/* Guards the queue and the player's stop flag; the player waits on queue_cond */
static pthread_mutex_t queue_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t queue_cond = PTHREAD_COND_INITIALIZER;
static short *queue;
static int channels = 1;
static size_t queue_head;
static size_t queue_count;
static int player_stop;

/* Held while the player thread is started or stopped and joined */
static pthread_mutex_t player_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_t player;
static int player_started;

static void push_pcm(const short *pcm, size_t frames, int pcm_channels)
{
    size_t i, tail;
    pthread_mutex_lock(&queue_lock);
    if (queue != NULL && pcm_channels == channels) {
        if (frames > QUEUE_FRAMES - queue_count) {
            frames = QUEUE_FRAMES - queue_count;
        }
        for (i = 0; i < frames; i++) {
            tail = (queue_head + queue_count + i) % QUEUE_FRAMES;
            memcpy(queue + tail * channels, pcm + i * channels, channels * sizeof(short));
        }
        queue_count += frames;
        pthread_cond_broadcast(&queue_cond);
    }
    pthread_mutex_unlock(&queue_lock);
}

static void *player_main(void *unused)
{
    short chunk[CHUNK_FRAMES * 2];
    struct timespec next;
    int idle = 1;
    size_t frames, samples, i;
    float gain;

    audio_output_open();
    pthread_mutex_lock(&queue_lock);
    while (!player_stop) {
        if (queue == NULL || queue_count == 0) {
            pthread_cond_wait(&queue_cond, &queue_lock);
            idle = 1;
            continue;
        }
        frames = queue_count < CHUNK_FRAMES ? queue_count : CHUNK_FRAMES;
        if (frames > QUEUE_FRAMES - queue_head) {
            frames = QUEUE_FRAMES - queue_head;
        }
        samples = frames * channels;
        gain = atomic_load(&ducked) ? DUCK_GAIN : 1.0f;
        for (i = 0; i < samples; i++) {
            chunk[i] = (short) (queue[queue_head * channels + i] * gain);
        }
        queue_head = (queue_head + frames) % QUEUE_FRAMES;
        queue_count -= frames;
        pthread_mutex_unlock(&queue_lock);

        /* Pace the writes at 48 kHz, starting the clock again after the queue ran dry */
        if (idle) {
            clock_gettime(CLOCK_MONOTONIC, &next);
            idle = 0;
        }
        audio_output_write(chunk, samples);
        next.tv_nsec += (long) (frames * 1000000000LL / SAMPLE_RATE);
        if (next.tv_nsec >= 1000000000L) {
            next.tv_sec++;
            next.tv_nsec -= 1000000000L;
        }
        clock_nanosleep(CLOCK_MONOTONIC, TIMER_ABSTIME, &next, NULL);
        pthread_mutex_lock(&queue_lock);
    }
    pthread_mutex_unlock(&queue_lock);
    audio_output_close();
    return unused;
}

/* Must be called with player_lock held */
static void stop_player(void)
{
    if (!player_started) {
        return;
    }
    pthread_mutex_lock(&queue_lock);
    player_stop = 1;
    pthread_cond_broadcast(&queue_cond);
    pthread_mutex_unlock(&queue_lock);
    pthread_join(player, NULL);
    player_started = 0;
}

/* Must be called with player_lock held */
static void destroy_queue(void)
{
    stop_player();
    pthread_mutex_lock(&queue_lock);
    free(queue);
    queue = NULL;
    queue_count = 0;
    pthread_mutex_unlock(&queue_lock);
}

JNIEXPORT void JNICALL
Java_com_lanvanor_audioeverywheresdk_business_utils_NativeCircularBuffer_initializeQueue(
        JNIEnv *env, jclass clazz, jboolean isStereo)
{
    pthread_mutex_lock(&player_lock);
    destroy_queue();
    pthread_mutex_lock(&queue_lock);
    channels = isStereo ? 2 : 1;
    queue = calloc(QUEUE_FRAMES * channels, sizeof(short));
    queue_head = 0;
    player_stop = 0;
    pthread_mutex_unlock(&queue_lock);
    player_started = queue != NULL && pthread_create(&player, NULL, player_main, NULL) == 0;
    pthread_mutex_unlock(&player_lock);
}

JNIEXPORT void JNICALL
Java_com_lanvanor_audioeverywheresdk_business_utils_NativeCircularBuffer_destroyQueue(
        JNIEnv *env, jclass clazz)
{
    pthread_mutex_lock(&player_lock);
    destroy_queue();
    pthread_mutex_unlock(&player_lock);
}

JNIEXPORT void JNICALL
Java_com_lanvanor_audioeverywheresdk_business_utils_NativeCircularBuffer_stopPlaybackFromCurrentQueue(
        JNIEnv *env, jclass clazz)
{
    pthread_mutex_lock(&player_lock);
    stop_player();
    pthread_mutex_unlock(&player_lock);
}

JNIEXPORT void JNICALL
Java_com_lanvanor_audioeverywheresdk_business_utils_NativeCircularBuffer_turnDownVolume(
        JNIEnv *env, jclass clazz)
{
    atomic_store(&ducked, 1);
}

JNIEXPORT void JNICALL
Java_com_lanvanor_audioeverywheresdk_business_utils_NativeCircularBuffer_turnUpVolume(
        JNIEnv *env, jclass clazz)
{
    atomic_store(&ducked, 0);
}

JNIEXPORT jboolean JNICALL
Java_com_lanvanor_audioeverywheresdk_business_utils_CodecUtils_resetDecoder(
        JNIEnv *env, jclass clazz)
{
    int wanted, error = OPUS_OK;
    jboolean result;
    pthread_mutex_lock(&queue_lock);
    wanted = channels;
    pthread_mutex_unlock(&queue_lock);

    pthread_mutex_lock(&codec_lock);
    if (decoder != NULL && decoder_channels == wanted) {
        error = opus_decoder_ctl(decoder, OPUS_RESET_STATE);
    } else {
        opus_decoder_destroy(decoder);
        decoder = opus_decoder_create(SAMPLE_RATE, wanted, &error);
        decoder_channels = wanted;
    }
    result = decoder != NULL && error == OPUS_OK;
    pthread_mutex_unlock(&codec_lock);
    return result;
}

JNIEXPORT jint JNICALL
Java_com_lanvanor_audioeverywheresdk_business_utils_CodecUtils_openUDPSocket(
        JNIEnv *env, jclass clazz, jint port, jint timeoutMillis)
{
    struct sockaddr_in address;
    struct timeval timeout;
    int i, fd = socket(AF_INET, SOCK_DGRAM, 0);
    if (fd < 0) {
        return -1;
    }
    timeout.tv_sec = timeoutMillis / 1000;
    timeout.tv_usec = (timeoutMillis % 1000) * 1000;
    memset(&address, 0, sizeof(address));
    address.sin_family = AF_INET;
    address.sin_addr.s_addr = htonl(INADDR_ANY);
    address.sin_port = htons(port);
    if (setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &timeout, sizeof(timeout)) < 0
            || bind(fd, (struct sockaddr *) &address, sizeof(address)) < 0) {
        close(fd);
        return -1;
    }
    /* Only sockets in the table are closed, so a second close of a handle is harmless */
    pthread_mutex_lock(&codec_lock);
    for (i = 0; i < MAX_SOCKETS && sockets[i] != 0; i++) {
    }
    if (i < MAX_SOCKETS) {
        sockets[i] = fd;
    }
    pthread_mutex_unlock(&codec_lock);
    if (i == MAX_SOCKETS) {
        close(fd);
        return -1;
    }
    return fd;
}

JNIEXPORT jint JNICALL
Java_com_lanvanor_audioeverywheresdk_business_utils_CodecUtils_closeUDPSocket(
        JNIEnv *env, jclass clazz, jint socket)
{
    int i, result = -1;
    pthread_mutex_lock(&codec_lock);
    for (i = 0; i < MAX_SOCKETS; i++) {
        if (socket > 0 && sockets[i] == socket) {
            sockets[i] = 0;
            result = close(socket);
        }
    }
    pthread_mutex_unlock(&codec_lock);
    return result;
}

JNIEXPORT void JNICALL
Java_com_lanvanor_audioeverywheresdk_business_utils_CodecUtils_setRunning(
        JNIEnv *env, jclass clazz, jboolean isRunning)
{
    atomic_store(&running, isRunning ? 1 : 0);
}

JNIEXPORT void JNICALL
Java_com_lanvanor_audioeverywheresdk_business_utils_CodecUtils_processIncomingAudio(
        JNIEnv *env, jclass clazz, jint socket, jint maxPacketSize)
{
    unsigned char *packet;
    short *pcm;
    ssize_t length;
    size_t offset, end;
    int frames, pcm_channels;

    if (socket <= 0 || maxPacketSize <= 0) {
        return;
    }
    packet = malloc(maxPacketSize);
    pcm = malloc(MAX_FRAME * 2 * sizeof(short));
    while (packet != NULL && pcm != NULL && atomic_load(&running)) {
        length = recv(socket, packet, maxPacketSize, 0);
        if (length < 0) {
            /* A receive timeout only gives the loop a chance to see the running flag */
            if (errno == EAGAIN || errno == EWOULDBLOCK || errno == EINTR) {
                continue;
            }
            break;
        }
        /* RTP: 12 bytes, 4 per CSRC, then the extension if its bit is set; padding at the end */
        if (length < 12) {
            continue;
        }
        offset = 12 + 4 * (packet[0] & 0x0f);
        end = length;
        if (packet[0] & 0x10) {
            if (offset + 4 > end) {
                continue;
            }
            offset += 4 + 4 * ((packet[offset + 2] << 8) | packet[offset + 3]);
        }
        if ((packet[0] & 0x20) && packet[end - 1] <= end) {
            end -= packet[end - 1];
        }
        if (offset >= end) {
            continue;
        }
        pthread_mutex_lock(&codec_lock);
        frames = decoder == NULL ? -1
                : opus_decode(decoder, packet + offset, end - offset, pcm, MAX_FRAME, 0);
        pcm_channels = decoder_channels;
        pthread_mutex_unlock(&codec_lock);
        if (frames > 0) {
            push_pcm(pcm, frames, pcm_channels);
        }
    }
    free(packet);
    free(pcm);
}
