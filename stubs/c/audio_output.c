/* audio output stand-in: written in issue 3 */
