/* codecUtils: written in issue 3 */
